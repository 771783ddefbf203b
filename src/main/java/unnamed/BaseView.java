package unnamed;

/**
 * A screen that loads one item: loading, content, error; and the result of saving a nickname.
 */
public interface BaseView {
    void bindData(Object data);

    void showLoading();

    void showRefreshing();

    void showError(Throwable cause, boolean shouldRetry);

    void showErrorState();

    void onNicknameSaved(String nickname, boolean success, ApiResult error);
}
