/*
 * Stand-in for com.filippudak.ProgressPieView (a small view library, not served): a pie that
 * fills with the progress (0-100) and shows a text in its middle.
 */
package com.filippudak.ProgressPieView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress, max = 100;
    private String text;
    private OnProgressListener listener;

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressListener(OnProgressListener listener) { this.listener = listener; }
    public int getProgress() { return progress; }
    public String getText() { return text; }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /**
     * Progress outside 0..max is clamped here, while the library's setProgress throws
     * IllegalArgumentException for it.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this.progress, max);
            if (this.progress == max) listener.onProgressCompleted();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        oval.set(0, 0, getWidth(), getHeight());
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
        if (text != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(getHeight() / 4f);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
        }
    }

    public interface OnProgressListener {
        void onProgressChanged(int progress, int maxProgress);

        void onProgressCompleted();
    }
}
