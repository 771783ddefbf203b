/*
 * A RelativeLayout whose height is always its measured width times an aspect ratio read from XML,
 * with 1 as the default. The ratio is read once in each constructor, and onMeasure forces the
 * resulting height.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.R;

public class FixedAspectRatioRelativeLayout extends RelativeLayout {

    /**
     * Height divided by width. For example, 0.5 makes the view half as tall as it is wide.
     */
    private float aspectRatio;

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAspectRatio(context, attrs);
    }

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAspectRatio(context, attrs);
    }

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAspectRatio(context, attrs);
    }

    private void readAspectRatio(Context context, AttributeSet attrs) {

        TypedArray values = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FixedAspectRatioRelativeLayout, 0, 0);

        try{
            // Reads index 0 of the styleable and falls back to 1.f when the attribute is unset.
            aspectRatio = values.getFloat(0, 1.f);
        } finally {
            // recycle runs in finally, so the TypedArray is recycled even if reading throws.
            values.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, width 1080 with
        // ratio 0.5625 gives 607.5 + 0.5, which is 608.
        int height = (int)(width * aspectRatio + 0.5f);
        // The height spec is replaced with EXACTLY, so the parent's height constraint is ignored.
        // The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
