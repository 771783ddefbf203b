package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Scales the drawable to cover the view, keeping the top edge and cropping the bottom or both
 * sides.
 */
public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        cropToTop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before the frame updates, with the old size. onLayout repeats it with the new size.
        cropToTop();
        return super.setFrame(l, t, r, b);
    }

    private void cropToTop() {
        // setImageMatrix only takes effect in MATRIX mode.
        setScaleType(ScaleType.MATRIX);

        Matrix matrix = getImageMatrix();
        matrix.reset();

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        if (getDrawable() != null) {
            int mIntrinsicWidth = getDrawable().getIntrinsicWidth();
            int mIntrinsicHeight = getDrawable().getIntrinsicHeight();

            final float scale;

            // Scales the image so that it covers the whole view,
            // cropping whatever sticks out.
            if (mIntrinsicWidth * availableHeight > mIntrinsicHeight * availableWidth) {
                // The image is horizontally longer (in aspect) than the box.
                scale = (float) availableHeight / (float) mIntrinsicHeight;
            } else {
                // if the image is vertically longer(in aspect) than the view
                // it should be scaled to view width / image width
                scale = (float) availableWidth / (float) mIntrinsicWidth;
            }

            matrix.setScale(scale, scale);
            // Centres horizontally with no vertical shift. For the example above, (100-200)/2 =
            // -50.
            matrix.postTranslate((availableWidth - mIntrinsicWidth * scale) / 2F, 0);

            setImageMatrix(matrix);
        }
    }
}
