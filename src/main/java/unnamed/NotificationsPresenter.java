/*
 * Drives the notification list view through UserService calls that run on the io scheduler and
 * answer on the main thread. Attaching a view starts a load. Every request goes into one
 * CompositeSubscription, and detaching clears it, so no late answer reaches a view that has gone.
 * Answers are shown only while a view is attached and the host is active. The id of the newest
 * loaded notification is remembered, both to clear the badge and to bound clearing all.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import it.ixnenex.sgtv.api.UserService;
import retrofit2.Response;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The notification centre: loads the user's notifications (and then clears the unread badge up to
 * the newest), deletes one, or clears them all (or only the read ones).
 */
public class NotificationsPresenter extends BasePresenter<NotificationsView> {
    private final ConfigurationRepository configuration;
    private final FavoritesPreferences preferences;
    private final ActivityHost host;
    /**
     * clear, unlike unsubscribe, leaves the composite usable, so requests made after a later
     * attach are still tracked.
     */
    private final CompositeSubscription requests = new CompositeSubscription();
    /**
     * Stays null until a non-empty list loads; clearNotifications then sends null.
     */
    private String newestId;

    public NotificationsPresenter(ConfigurationRepository configuration, FavoritesPreferences preferences, ActivityHost host) {
        this.configuration = configuration;
        this.preferences = preferences;
        this.host = host;
    }

    @Override
    public void attachView(NotificationsView view) {
        super.attachView(view);
        loadNotifications();
    }

    @Override
    public void detachView() {
        super.detachView();
        requests.clear();
    }

    public void loadNotifications() {
        // Returns without a view, because showLoading needs one.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        track(service().notifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, error -> {
                    if (isShown()) {
                        getView().showError(error, true);
                    }
                }));
    }

    private void onLoaded(List<NotificationItem> items) {
        // The answer is dropped when the view has gone or the host is inactive.
        if (!isShown()) {
            return;
        }
        if (items.isEmpty()) {
            getView().showEmpty();
            return;
        }
        getView().showData(items);
        // The list's first item is taken as the newest, so the service's order matters. For
        // example, with [n9, n8] the badge is cleared up to n9.
        newestId = items.get(0).id;
        // Clearing the badge is fire-and-forget: both outcomes are ignored, and nothing is
        // observed on the main thread.
        track(service().deleteNotificationBadge(newestId).subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { }));
    }

    public void deleteNotification(NotificationItem notification) {
        // Precondition: a view must be attached, since it is used here before any check.
        getView().showProgress(true, true);
        track(service().deleteNotification(notification.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isShown()) {
                        return;
                    }
                    getView().showProgress(false, true);
                    // A non-2xx status arrives as a response, not an error, so it is wrapped in an
                    // IOException here. It is reported with false, whereas onDeleteError would
                    // pass true for an IOException.
                    if (response.isSuccessful()) {
                        getView().onNotificationDeleted(notification);
                    } else {
                        getView().showDeleteError(new IOException("HTTP " + response.code()), false);
                    }
                }, this::onDeleteError));
    }

    /** null clears every notification, true only the read ones. */
    public void clearNotifications(Boolean onlyRead) {
        getView().showProgress(true, true);
        // onlyRead goes to the service as it is: null, true or false. newestId bounds which
        // notifications are cleared.
        track(service().deleteAllNotifications(newestId, onlyRead)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Response<Void> response) -> {
                    if (!isShown()) {
                        return;
                    }
                    getView().showProgress(false, true);
                    if (response.isSuccessful()) {
                        getView().onNotificationsCleared(onlyRead);
                    } else {
                        getView().showDeleteError(new IOException("HTTP " + response.code()), false);
                    }
                }, this::onDeleteError));
    }

    private void onDeleteError(Throwable error) {
        if (isShown()) {
            getView().showProgress(false, true);
            // Only an IOException is flagged as a network error.
            getView().showDeleteError(error, error instanceof IOException);
        }
    }

    private boolean isShown() {
        // Answers are dropped whenever the host is not active, even if a view is still attached.
        return isViewAttached() && host.isActive();
    }

    private void track(Subscription subscription) {
        requests.add(subscription);
    }

    private UserService service() {
        // The service is looked up on each call from the host's current context, not cached.
        Context context = host.getContext();
        return ServiceProvider.getInstance(context).service(UserService.class);
    }
}
