/*
 * Extends ImageView so that each call to the no-argument invalidate() is forwarded to at most one
 * registered listener. Other invalidate overloads are not intercepted.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Notifica un listener ogni volta che viene invocato invalidate()
public class NotifyInvalidateImageView extends ImageView {

    /**
     * Null until setInvalidateListener is called, so invalidations before that, including any made
     * while the superclass constructor runs, notify nobody.
     */
    private InvalidateListener invalidateListener;

    public NotifyInvalidateImageView(final Context context) {
        super(context);
    }

    public NotifyInvalidateImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NotifyInvalidateImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NotifyInvalidateImageView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // The listener runs after super.invalidate(), so the view is already marked for redraw
        // when it is told. Passing null to the setter stops notifications.
        if (invalidateListener != null) {
            invalidateListener.onInvalidate();
        }
    }

    public void setInvalidateListener(final InvalidateListener invalidateListener) {
        this.invalidateListener = invalidateListener;
    }

    public interface InvalidateListener {

        /**
         * Metodo chiamato quando viene invocato {@link NotifyInvalidateImageView#invalidate()}.
         */
        void onInvalidate();
    }
}
