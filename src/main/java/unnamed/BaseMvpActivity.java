package unnamed;

import android.os.Bundle;

/**
 * Activity that owns a presenter and its view. In onCreate it creates them through the hooks
 * (createPresenter/getPresenter/providePresenter, createView/createLayout/getView/provideComponent)
 * and joins them through attachView, bindPresenter and attachComponent; onDestroy detaches.
 */
public abstract class BaseMvpActivity<P extends BasePresenter, V> extends BaseActivity {
  protected P presenter;
  protected V view;
  private boolean presenterReady;

  protected P createPresenter() { return null; }
  protected P getPresenter() { return null; }
  protected P providePresenter() { return null; }

  protected V createView() { return null; }
  protected V createLayout() { return null; }
  protected V getView() { return null; }
  protected V provideComponent() { return null; }

  protected void attachView(P presenter, V view) {}
  protected void bindPresenter(P presenter, V view) {}
  protected void attachComponent(P presenter, V view) {}

  protected int getMenuItemId() { return 0; }
  protected String getPicassoTag() { return getLogTag(); }
  protected boolean shouldLogScreen() { return true; }
  protected String getTrackingKey() { return null; }
  protected BaseMvpActivity self() { return this; }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initPresenter();
  }

  /** Creates the presenter and its view and joins them; runs once. */
  protected void initPresenter() {
    if (presenterReady) {
      return;
    }
    presenterReady = true;
    P p = createPresenter();
    if (p == null) p = getPresenter();
    if (p == null) p = providePresenter();
    V v = createView();
    if (v == null) v = createLayout();
    if (v == null) v = getView();
    if (v == null) v = provideComponent();
    presenter = p;
    view = v;
    attachView(p, v);
    bindPresenter(p, v);
    attachComponent(p, v);
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    super.onDestroy();
  }
}
