package unnamed;

/**
 * The login screen as LoginPresenter drives it.
 */
public interface LoginView {
    /** true: logging in; false: signing up. */
    void showProgress(boolean forceProgress);

    void onDialogCancelled();

    /**
     * The end of a login: success with loginPerformed false closes the screen; success with
     * loginPerformed true means the account is in but a later step failed.
     */
    void onLoginError(boolean fbLogin, boolean loginPerformed, Throwable throwable);

    /** The result of a password-reset request (or of a Facebook sign-in, fbLogin true). */
    void onLoginResult(boolean fbLogin, boolean loginPerformed);

    void onNicknameAvailable(String nickname);

    void onLoginFailed(LoginFailure.FailureReason reason);
}
