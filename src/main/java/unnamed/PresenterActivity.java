package unnamed;

import android.os.Bundle;

/**
 * Activity that owns a presenter and its view. When getLayoutResId() names a layout, onCreate
 * shows it and runs setupMvp(); otherwise the subclass calls setupMvp() once its views exist.
 */
public abstract class PresenterActivity<P extends BasePresenter, V> extends BaseActivity {
  protected P presenter;
  /** The presenter again, under the name that screens with a presenter of their own use. */
  protected P contentPresenter;
  protected V view;
  private boolean mvpReady;

  protected P createPresenter() { return null; }
  protected P providePresenter() { return null; }

  protected V initView() { return null; }
  protected V provideView() { return null; }
  protected V getChatView() { return null; }

  protected void bindPresenter(P presenter, V view) {}
  protected void attachView(P presenter, V view) {}

  protected int getLayoutResId() { return 0; }
  protected int getRootViewId() { return 0; }
  protected String getTag() { return getLogTag(); }
  protected String getScreenTitle() { return getScreenName(); }
  protected boolean hasBackNavigation() { return false; }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLayoutResId() != 0) {
      setContentView(getLayoutResId());
      initToolbar();
      if (hasBackNavigation()) {
        showBackButton();
      }
      setupMvp();
    }
  }

  /** A subclass that shows its own layout and never ran setupMvp() gets it once onCreate is done. */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (!isFinishing()) {
      setupMvp();
    }
  }

  /** Creates the presenter and its view and joins them; runs once. */
  protected void setupMvp() {
    if (mvpReady) {
      return;
    }
    mvpReady = true;
    P p = createPresenter();
    if (p == null) p = providePresenter();
    V v = initView();
    if (v == null) v = provideView();
    if (v == null) v = getChatView();
    presenter = p;
    contentPresenter = p;
    view = v;
    bindPresenter(p, v);
    attachView(p, v);
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }
}
