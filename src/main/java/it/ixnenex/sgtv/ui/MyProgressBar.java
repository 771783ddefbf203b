/*
 * Plain ProgressBar with the same pause behaviour: while the shared ProgressMonitor reports a
 * start, drawable invalidations are dropped and the animation freezes; the stop event lets them
 * through again. The monitor is fetched for the view's context in every constructor, and the
 * listener lives only between attach and detach.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.ProgressMonitor;

public class MyProgressBar extends ProgressBar {
    public MyProgressBar(Context context) {
        super(context);
        initMonitor();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMonitor();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMonitor();
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initMonitor();
    }

    private ProgressMonitor monitor;

    private void initMonitor() {
        monitor = ProgressMonitor.get(getContext());
    }

    private boolean paused;

    /**
     * Returning early while paused stops the animation from requesting new frames.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (paused) {
            return;
        }
        super.invalidateDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        monitor.addListener(monitorListener);
    }

    private final ProgressMonitor.Listener monitorListener = new ProgressMonitor.Listener() {
        @Override
        public void onStart() {
            // A full view invalidate is still allowed and forces one redraw when the state
            // changes.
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
        // Removed on detach so the monitor does not hold a view that is no longer shown.
        super.onDetachedFromWindow();
        monitor.removeListener(monitorListener);
    }
}
