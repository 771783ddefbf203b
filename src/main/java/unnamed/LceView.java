package unnamed;

/** Load/content/error view: each implementer shows a different subset of the optional states. */
public interface LceView<T> {
  void showLoading();

  void showEmpty();

  void showError(Throwable error, boolean retry);

  default void showData(T data) {}

  default void setData(T data) {
    showData(data);
  }

  default void showGenericError() {
    showError(null, false);
  }

  default void showRetryError() {
    showError(null, true);
  }
}
