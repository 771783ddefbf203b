/*
 * Draws a seek bar over a filled triangle in the accent color that widens from the left to the
 * right. The triangle is drawn before the normal seek bar painting, so the track and thumb appear
 * on top of it. The thumb drawable is reapplied on every size change.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import it.ixnenex.sgtv.R;
import androidx.appcompat.widget.AppCompatSeekBar;

public class TriangleBackgroundSeekbar extends AppCompatSeekBar {

    /**
     * Path and paint are reused on every draw so that onDraw does not allocate.
     */
    private Path path;
    private Paint paint;

    public TriangleBackgroundSeekbar(Context context) {
        super(context);
        initDrawTools();
    }

    private void initDrawTools() {
        path = new Path();
        paint = new Paint();
    }

    public TriangleBackgroundSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawTools();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The thumb is set again after each size change.
        updateThumb();
    }

    private void updateThumb() {
        setThumbDrawable();
    }

    private void setThumbDrawable() {
        setThumb(getContext().getResources().getDrawable(R.drawable.seekbar_trim_thumb_end));
    }

    public TriangleBackgroundSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawTools();
    }

    @Override
    public synchronized void onDraw(Canvas c) {
        // Drawing the triangle before super.onDraw places it under the track and the thumb.
        drawTriangleBackground(c);
        super.onDraw(c);
    }

    private void drawTriangleBackground(Canvas c) {
        int color = getContext().getResources().getColor(R.color.colorAccent);

        path.reset();
        // Apex at the left padding, halfway down the content height. Base at the right edge from
        // the top padding down. Example: height 40, paddings 4 give apex y 20 and base from 4 to
        // 36.
        path.moveTo(getPaddingLeft(), getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        // The right edge of the base is inset by the right padding, while its top and bottom
        // follow the top and bottom padding.
        path.lineTo(getWidth() - getPaddingRight(), getPaddingTop());
        path.lineTo(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        path.lineTo(getPaddingLeft(), getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2);
        path.close();

        paint.setAntiAlias(true);
        paint.setColor(color);

        c.drawPath(path, paint);
    }
}
