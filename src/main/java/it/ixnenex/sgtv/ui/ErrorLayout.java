/*
 * A LinearLayout that shows an error message and can also show a retry button, whose taps are
 * forwarded to a registered listener. The views are bound in onFinishInflate, so showMessage and
 * showMessageRes only work after inflation. showMessageRes looks up a resource and hands the text
 * to showMessage.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.R;

public class ErrorLayout extends LinearLayout {

    @BindView(R.id.error_text) TextView text;
    @BindView(R.id.error_retry_button) Button retryButton;
    /**
     * May be null, and setOnRetryListener can replace it at any time.
     */
    private OnRetryListener retryListener;

    public ErrorLayout(Context context) {
        super(context);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // The listener is read at click time, so a listener set after inflation still
                // takes effect. With no listener set, a tap does nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void showMessageRes(int resId, boolean showRetryButton) {
        // getText returns a CharSequence, so any styling in the resource is kept.
        showMessage(getResources().getText(resId), showRetryButton);
    }

    public void showMessage(CharSequence message, boolean showRetryButton) {
        text.setText(message);
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        retryButton.setVisibility(showRetryButton ? VISIBLE : GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
