/*
 * Callbacks a screen implements to show each state of a data load.
 */
package unnamed;

/** Loading/content/empty/error view contract. */
public interface MvpView {
  void showLoading();

  void hideLoading();

  void onError(Throwable error, boolean offline);

  void onDataLoaded(Object data);

  void onEmpty();
}
