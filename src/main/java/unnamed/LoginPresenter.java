package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.api.UserService;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login by e-mail or Facebook, sign-up and password reset against the user service. A login keeps
 * the user token (oauth/ro or oauth/access_token) and the account (users/me) in the session store.
 */
public class LoginPresenter extends BasePresenter<LoginView> {
    private final FavoritesPreferences session;
    private final ConfigurationRepository configuration;
    private final ActivityHost host;
    private Subscription subscription;

    public LoginPresenter(FavoritesPreferences session, ConfigurationRepository configuration, ActivityHost host) {
        this.session = session;
        this.configuration = configuration;
        this.host = host;
    }

    public void attach(LoginView view) {
        attachView(view);
    }

    @Override
    public void detachView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.detachView();
    }

    public void login(String email, String password, boolean keepLogged) {
        signIn(session.login(email.trim(), password), false);
    }

    public void loginWithFacebook(String accessToken) {
        signIn(session.loginWithFacebook(accessToken), true);
    }

    /** Signs up, then logs in with the same e-mail and password. */
    public void register(String email, String password, String gender, String birthYear, String nickname) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email.trim());
        body.put("password", password);
        body.put("gender", gender);
        body.put("birthYear", birthYear);
        body.put("nickname", nickname.trim());
        if (getView() != null) {
            getView().showProgress(false);
        }
        subscription = service().register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> login(email, password, true), this::onFailure);
    }

    /** Sends the password-reset mail. */
    public void checkEmail(String email) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email.trim());
        subscription = service().resetPasswordMail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                }, e -> {
                    if (getView() != null) {
                        // An unknown address is told apart from a failed request.
                        getView().onLoginResult(false, "not_found".equals(codeOf(e)));
                    }
                }, () -> {
                    if (getView() != null) {
                        getView().onLoginResult(true, true);
                    }
                });
    }

    /** Proposes a free nickname for the e-mail being signed up. */
    public void checkSignupEmail(String email) {
        subscription = service().getAvailableNickname(email.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(availability -> {
                    if (getView() != null && availability.nickname != null) {
                        getView().onNicknameAvailable(availability.nickname);
                    }
                }, e -> AppLog.w("LoginPresenter", "nickname check failed: " + e));
    }

    /** The session store keeps the user token and users/me; a failure after the token is a later step's. */
    private void signIn(Observable<User> login, boolean facebook) {
        if (getView() != null) {
            getView().showProgress(true);
        }
        subscription = login
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    LoginView view = getView();
                    if (view == null) {
                        return;
                    }
                    if (facebook && (user.getUser() == null || user.getUser().getEmail() == null)) {
                        view.onLoginFailed(LoginFailure.FailureReason.FB_MISSING_EMAIL);
                        return;
                    }
                    if (facebook) {
                        view.onLoginResult(true, true);
                    }
                    view.onLoginError(true, false, null);
                }, e -> {
                    if (session.isLoggedIn() && getView() != null) {
                        getView().onLoginError(true, true, e);
                    } else {
                        onFailure(e);
                    }
                });
    }

    private void onFailure(Throwable e) {
        LoginView view = getView();
        if (view == null) {
            return;
        }
        String code = codeOf(e);
        if (code == null) {
            // No answer from the backend.
            view.onLoginError(false, false, e);
        } else {
            view.onLoginFailed(LoginFailure.of(code));
        }
    }

    private UserService service() {
        return ServiceProvider.getInstance(host.getContext()).service(UserService.class);
    }

    /** The backend's error code of a failed call, or null when it did not answer. */
    private static String codeOf(Throwable failure) {
        ApiResult result = ApiResult.from(failure);
        return result == null ? null : result.getError();
    }
}
