/*
 * Frame layout that switches between a loading view, a view pager and an error layout; each show
 * method makes exactly one of the three visible, and hideAll makes none visible. The three
 * children are bound in onFinishInflate, so they exist only when the layout is inflated from XML
 * that contains them; a layout built in code alone leaves the fields null.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

public class MyViewPagerLceLayout extends FrameLayout {
    @BindView(R.id.progressView) View loader;
    @BindView(R.id.viewPager) MyViewPager viewPager;
    @BindView(R.id.errorLayout) ErrorLayout errorLayout;

    public MyViewPagerLceLayout(@NonNull Context context) {
        super(context);
    }

    public MyViewPagerLceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPagerLceLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyViewPagerLceLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        // Binding waits until inflation has added the children; in a constructor the ids would not
        // yet be found.
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The message comes from a string resource; retryEnabled is passed through to the error layout
     * with the text.
     */
    public void showError(@StringRes int textRes, boolean retryEnabled) {
        loader.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showMessageRes(textRes, retryEnabled);
    }

    public void hideAll() {
        loader.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showLoader() {
        viewPager.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Forwarded to the error layout, so it can be set only after inflation has bound the layout.
     */
    public void setOnRetryListener(ErrorLayout.OnRetryListener listener) {
        errorLayout.setOnRetryListener(listener);
    }
}
