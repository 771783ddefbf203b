/*
 * Drives the user settings screen. Attaching a view starts a users/me load on the io scheduler; on
 * the main thread its result is stored in the session and bound to the view. changeNickname sends
 * a PATCH and reports either success or an ApiResult to the view. Both subscriptions are cancelled
 * on detach, and every callback checks that the view still exists, because a result may arrive
 * after detach.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.ui.settings.UserSettingsLayout;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user area: loads the account (users/me) into the layout and saves a new nickname
 * (PATCH users/me).
 */
public class UserSettingsPresenter extends BasePresenter<UserSettingsLayout> {
    private final ActivityHost host;
    private final FavoritesPreferences session;
    private final ServiceProvider services;
    /**
     * These hold the latest load and save calls so that detachView can cancel them.
     */
    private Subscription load;
    private Subscription save;

    public UserSettingsPresenter(ActivityHost host, FavoritesPreferences session, ServiceProvider services) {
        this.host = host;
        this.session = session;
        this.services = services;
    }

    @Override
    public void attachView(UserSettingsLayout view) {
        super.attachView(view);
        reload();
    }

    @Override
    public void detachView() {
        if (load != null) {
            load.unsubscribe();
        }
        if (save != null) {
            save.unsubscribe();
        }
        super.detachView();
    }

    public void reload() {
        if (getView() == null) {
            return;
        }
        if (!host.isAvailable()) {
            getView().showErrorState();
            return;
        }
        getView().showLoading();
        load = services.service(UserService.class).me()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The fresh account is stored in the session even when the view has already
                    // gone.
                    session.saveUser(user);
                    if (getView() != null) {
                        getView().bindData(user);
                    }
                }, e -> {
                    if (getView() != null) {
                        getView().showError(e, true);
                    }
                });
    }

    public void changeNickname(String nickname) {
        Map<String, String> body = new HashMap<>();
        body.put("nickname", nickname);
        save = services.service(UserService.class).patchMe(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    session.saveUser(user);
                    if (getView() != null) {
                        getView().onNicknameSaved(nickname, true, null);
                    }
                }, e -> {
                    if (getView() != null) {
                        // The failure is passed through ApiResult.from for the view, together with
                        // the nickname that was not saved.
                        getView().onNicknameSaved(nickname, false, ApiResult.from(e));
                    }
                });
    }
}
