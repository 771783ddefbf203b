/*
 * Abstract FrameLayout that shows exactly one of three children, a RecyclerView, a loader view or
 * an ErrorLayout, according to the LceView calls it receives. Subclasses supply the empty-state
 * string through getEmptyStringResId and may override bindData to fill the recycler and resetState
 * to clear it. resetState runs before every loading, empty and error display. Retry taps on the
 * error layout go to the RetryListener set through setCallback.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.LceView;

public abstract class RecyclerLceFrameLayout<T> extends FrameLayout implements LceView<T> {

  @BindView(it.ixnenex.sgtv.R.id.recycler_view)
  public RecyclerView recyclerView;

  @BindView(it.ixnenex.sgtv.R.id.lce_loader_view)
  View loader;

  @BindView(it.ixnenex.sgtv.R.id.error_layout)
  ErrorLayout errorLayout;


  private RetryListener<T> retryListener;

  public RecyclerLceFrameLayout(final Context context) {
    super(context);
  }

  public RecyclerLceFrameLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerLceFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RecyclerLceFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * String resource shown by showEmpty, always without a retry button.
   */
  public abstract int getEmptyStringResId();

  /**
   * Implementare questo metodo per effettuare il binding dei dati, se necessario
   * resettare anche lo stato della recyclerView
   */
  public void bindData(T data) { setData(data); }

  /**
   * Permette alla sottoclasse di cancellare i dati o la parte riguardante il recycler.
   */
  public void resetState() {}


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this, this);
    errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
      @Override
      public void onRetry() {
        if (retryListener != null) {
          retryListener.retryLoad(RecyclerLceFrameLayout.this);
        }
      }
    });
  }


  /**
   * The recycler is made visible before bindData runs; the default bindData only forwards to
   * setData.
   */
  @Override
  public void showData(final T data) {
    loader.setVisibility(GONE);
    recyclerView.setVisibility(VISIBLE);
    errorLayout.setVisibility(GONE);
    bindData(data);
  }

  @Override
  public void showLoading() {
    // Subclass state is reset before the loader appears, so data from an earlier load is not kept
    // while the next one runs.
    resetState();
    loader.setVisibility(VISIBLE);
    recyclerView.setVisibility(GONE);
    errorLayout.setVisibility(GONE);
  }

  @Override
  public void showEmpty() {
    resetState();
    showErrorView(getEmptyStringResId(), false);
  }

  @Override
  public void showError(final Throwable error, final boolean pullToRefresh) {
    // pullToRefresh becomes the retryButton flag of showErrorView; the throwable is not read.
    showErrorView(2131820802, pullToRefresh);
  }

  @Override
  public void showGenericError() {
    showErrorView(2131820988, false);
  }

  /**
   * Every error-style screen ends here: loader and recycler hidden, the message and retry flag
   * handed to ErrorLayout.
   */
  private void showErrorView(final int string, final boolean retryButton) {
    resetState();
    loader.setVisibility(GONE);
    recyclerView.setVisibility(GONE);
    errorLayout.setVisibility(VISIBLE);
    errorLayout.showMessageRes(string, retryButton);
  }

  public void scrollToTop() {
    recyclerView.scrollToPosition(0);
  }

  /**
   * Replaces any earlier listener; null turns retry forwarding off.
   */
  public void setCallback(final RetryListener<T> retryListener) {
    this.retryListener = retryListener;
  }

  /**
   * Lets a subclass show its own message, without a retry button.
   */
  protected void showErrorMessage(final int messageRes) {
    resetState();
    showErrorView(messageRes, false);
  }

  protected void showEmptyState() {
    showEmpty();
  }

  public interface RetryListener<T> {
    void retryLoad(RecyclerLceFrameLayout<T> rv);
  }
}
