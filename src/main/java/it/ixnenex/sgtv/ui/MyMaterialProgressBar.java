/*
 * Material progress bar that stops redrawing its drawable while a shared ProgressMonitor reports a
 * start, and resumes after the matching stop. Each constructor fetches the monitor for the view's
 * context. The listener is registered only while the view is attached to a window, so a detached
 * bar is never notified and the monitor does not keep it.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import unnamed.ProgressMonitor;

public class MyMaterialProgressBar extends MaterialProgressBar {

    public MyMaterialProgressBar(Context context) {
        super(context);
        initMonitor();
    }

    public MyMaterialProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMonitor();
    }

    public MyMaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMonitor();
    }

    public MyMaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMonitor();
    }

    private ProgressMonitor monitor;

    private void initMonitor() {
        monitor = ProgressMonitor.get(getContext());
    }

    private boolean paused;

    /**
     * While paused, drawable invalidations are swallowed, so the animation produces no new frames.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (paused) {
            return;
        }
        super.invalidateDrawable(drawable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        monitor.addListener(monitorListener);
    }

    private final ProgressMonitor.Listener monitorListener = new ProgressMonitor.Listener() {
        @Override
        public void onStart() {
            // invalidate on the view itself still goes through, giving one redraw each time the
            // paused state flips.
            paused = true;
            invalidate();
        }

        @Override
        public void onStop() {
            paused = false;
            invalidate();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering mirrors onAttachedToWindow, so each attach adds the listener once and each
        // detach removes it.
        super.onDetachedFromWindow();
        monitor.removeListener(monitorListener);
    }
}
