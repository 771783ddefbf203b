/*
 * Sends the current and new password to the user service off the main thread and reports the
 * outcome to the attached view on the main thread. On success, the returned user replaces the
 * stored one before the view is told. On failure, the backend's error code is sorted into one of
 * three Failure kinds. Detaching cancels the call in flight.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.api.UserService;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Changes the signed-in user's password (PATCH users/me with the current and the new one).
 */
public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
    /**
     * The kinds of failure the view can tell apart; GENERIC covers any code not matched below.
     */
    public enum Failure {
        PASSWORD_POLICY,
        INVALID_CURRENT_PASSWORD,
        GENERIC
    }

    private final FavoritesPreferences session;
    private final ServiceProvider services;
    private Subscription subscription;

    public ChangePasswordPresenter(FavoritesPreferences session, ServiceProvider services) {
        this.session = session;
        this.services = services;
    }

    public void attach(ChangePasswordView view) {
        attachView(view);
    }

    @Override
    public void detachView() {
        // Unsubscribing keeps a late result from reaching a view that has gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.detachView();
    }

    public void changePassword(String currentPassword, String newPassword) {
        if (getView() != null) {
            getView().showProgress();
        }
        Map<String, String> body = new HashMap<>();
        body.put("oldPassword", currentPassword);
        body.put("password", newPassword);
        subscription = services.service(UserService.class).patchMe(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // Stored before the view is told, so the view already reads the updated user.
                    session.saveUser(user);
                    if (getView() != null) {
                        getView().onPasswordChangeResult(true, null);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().onPasswordChangeResult(false, failureOf(codeOf(e)));
                    }
                });
    }

    static Failure failureOf(String code) {
        // The backend's policy rejected the new password. Any code that isInvalidCredentials
        // accepts means the current password was wrong.
        if ("password_policy".equals(code)) {
            return Failure.PASSWORD_POLICY;
        }
        if (FavoritesPreferences.isInvalidCredentials(code)) {
            return Failure.INVALID_CURRENT_PASSWORD;
        }
        return Failure.GENERIC;
    }

    /** The backend's error code of a failed call, or null when it did not answer. */
    private static String codeOf(Throwable failure) {
        ApiResult result = ApiResult.from(failure);
        return result == null ? null : result.getError();
    }
}
