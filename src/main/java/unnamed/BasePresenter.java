package unnamed;

/** MVP presenter base: holds the attached view between attachView and detachView. */
public abstract class BasePresenter<V> {
  private V view;

  public void attachView(V view) {
    this.view = view;
  }

  public void detachView() {
    this.view = null;
  }

  public V getView() {
    return view;
  }

  public boolean isViewAttached() {
    return view != null;
  }
}
