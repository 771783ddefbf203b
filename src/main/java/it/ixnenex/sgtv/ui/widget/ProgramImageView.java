/*
 * Draws the image as AppCompatImageView does, then paints a filled label in the top-left corner
 * while the first-aired flag is on. The badge's size comes from the measured label and the 11sp
 * text paint. Toggling the flag redraws the view, with no relayout, since the badge never changes
 * the view's size.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import it.ixnenex.sgtv.R;

/** A program's image, with a "first aired" badge in its top-left corner when set. */
public class ProgramImageView extends AppCompatImageView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean firstAired;

    public ProgramImageView(Context context) {
        super(context);
        init();
    }

    public ProgramImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgramImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        badgePaint.setColor(Color.parseColor("#D32F2F"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setFirstAired(boolean firstAired) {
        // Redraws only when the flag actually changes, so repeated binds with the same value cost
        // nothing.
        if (this.firstAired != firstAired) {
            this.firstAired = firstAired;
            invalidate();
        }
    }

    public boolean isFirstAired() {
        return firstAired;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the image first puts the badge on top of it.
        super.onDraw(canvas);
        if (!firstAired) {
            return;
        }
        String label = getResources().getString(R.string.first_aired_badge);
        // The padding is half the text size. At 11sp on a density of 3 the text size is 33px, so
        // pad is 16.5px.
        float pad = textPaint.getTextSize() / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The badge is the label width plus pad on each side, and the text line height plus one
        // pad tall.
        canvas.drawRect(0, 0, textPaint.measureText(label) + 2 * pad, fm.descent - fm.ascent + pad, badgePaint);
        // The baseline sits at pad/2 - ascent, so the text starts pad/2 below the top and leaves
        // pad/2 under its descent inside the badge.
        canvas.drawText(label, pad, pad / 2 - fm.ascent, textPaint);
    }
}
