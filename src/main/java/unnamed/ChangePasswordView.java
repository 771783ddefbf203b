package unnamed;

/**
 * The change-password screen as ChangePasswordPresenter drives it.
 */
public interface ChangePasswordView {
    void showProgress();

    /** failure is null on success. */
    void onPasswordChangeResult(boolean success, ChangePasswordPresenter.Failure failure);
}
