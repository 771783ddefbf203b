package unnamed;

import android.os.Bundle;

/**
 * Activity that owns a presenter and its view, under whichever pair of hooks the subclass gives:
 * buildPresenter/buildView/bindLayout, createBasePresenter/createLayout/bindView,
 * newPresenter/initViews/bindPresenter or providePresenter/provideView/attachView. When
 * getLayoutId() or getLayoutResId() names a layout, onCreate shows it first; either way onCreate
 * attaches (once: a subclass may have called attachPresenter() before), so the subclass's onCreate
 * goes on with the presenter and its view.
 */
public abstract class MvpActivity<A, B> extends BaseActivity {
  protected MvpPresenter mvpPresenter;
  protected Object mvpView;
  protected A presenter;
  protected B m;
  private boolean attached;

  protected MvpPresenter buildPresenter() { return null; }
  protected Object buildView() { return null; }
  protected void bindLayout(MvpPresenter presenter, Object layout) {}

  protected BasePresenter createBasePresenter() { return null; }
  protected Object createLayout() { return null; }
  protected void bindView(BasePresenter presenter, Object layout) {}

  protected B newPresenter() { return null; }
  protected Object initViews() { return null; }
  protected void bindPresenter(B presenter, A view) {}

  protected A providePresenter() { return null; }
  protected B provideView() { return null; }
  protected void attachView(A presenter, B view) {}

  protected Object getPresenter() { return presenter != null ? presenter : m; }
  protected int getLayoutId() { return 0; }
  protected int getLayoutResId() { return 0; }
  protected int getContainerId() { return 0; }
  protected int getSectionId() { return 0; }
  protected int getBackgroundId() { return 0; }
  protected int getContentMargin() { return 0; }
  protected int getContentTopMargin() { return 0; }
  protected boolean hasToolbar() { return true; }
  protected boolean shouldAnimateIn() { return false; }
  protected String getTrackingName() { return getScreenName(); }

  public Bundle getArguments() { return getIntent().getExtras(); }

  /** Insets the screen's content by its content margin. */
  protected void setupLayout() {
    android.view.View content = findViewById(android.R.id.content);
    int margin = getContentMargin();
    if (content != null && margin > 0) {
      content.setPadding(margin, content.getPaddingTop(), margin, content.getPaddingBottom());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
    if (layout != 0) {
      setContentView(layout);
      if (hasToolbar()) {
        initToolbar();
      }
    }
    // The subclass's onCreate goes on with the presenter and its view in place.
    attachPresenter();
  }

  /** Readies what the hooks need, before the presenter is made. */
  protected void initDependencies() {}

  /** Opens the sign-in screen for a result. */
  protected void launchForResult(int requestCode) { openSignIn(requestCode); }

  protected void openSignIn(int requestCode) {
    startActivityForResult(new android.content.Intent().setClassName(this,
        "it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity"), requestCode);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    attachPresenter();
  }

  /** Creates the presenters and views that the hooks give and joins each pair; runs once. */
  @SuppressWarnings("unchecked")
  protected void attachPresenter() {
    if (attached) {
      return;
    }
    attached = true;
    MvpPresenter builtPresenter = buildPresenter();
    if (builtPresenter != null) {
      mvpPresenter = builtPresenter;
      mvpView = buildView();
      bindLayout(mvpPresenter, mvpView);
    }
    BasePresenter basePresenter = createBasePresenter();
    if (basePresenter != null) {
      presenter = (A) basePresenter;
      bindView(basePresenter, createLayout());
    }
    B newPresenter = newPresenter();
    if (newPresenter != null) {
      m = newPresenter;
      bindPresenter(m, (A) initViews());
    }
    A provided = providePresenter();
    if (provided != null) {
      presenter = provided;
      attachView(presenter, provideView());
    }
  }
}
