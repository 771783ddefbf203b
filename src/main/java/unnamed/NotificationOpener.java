package unnamed;

import android.app.Activity;

import java.io.IOException;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Opens a notification of the notification centre: it is marked read on the backend (the row is
 * then refreshed) and the opening is reported; a type the app does not know is refused.
 */
public class NotificationOpener {
    private final Activity activity;
    private final int[] intentFlags;
    private Callback callback;
    private Subscription request;

    public NotificationOpener(Activity activity) {
        this(activity, new int[0]);
    }

    public NotificationOpener(Activity activity, int[] intentFlags) {
        this.activity = activity;
        this.intentFlags = intentFlags;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The icon shown beside a notification's date, by its type; -1 for a type the app does not know. */
    public static int getIconResId(String type) {
        if (type == null) {
            return -1;
        }
        switch (type) {
            case "program":
                return R.drawable.ic_watch_later_grey600;
            case "ondemand":
                return R.drawable.ic_play_arrow_black_24dp;
            case "info":
                return R.drawable.ic_notifications_black_24dp;
            default:
                return -1;
        }
    }

    public void open(NotificationItem notification) {
        cancel();
        if (getIconResId(notification.type) == -1) {
            if (callback != null) {
                callback.onOpenError(null, false, false);
            }
            return;
        }
        if (callback != null) {
            callback.onLoadingChanged(notification, true);
        }
        request = ServiceProvider.getInstance(activity).service(UserService.class)
                .patchNotificationRead(notification.id, new NotificationPatch(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(patch -> {
                    notification.read = patch.read;
                    if (callback != null) {
                        callback.onLoadingChanged(notification, false);
                        callback.onNotificationUpdated(notification);
                        callback.onOpened();
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onLoadingChanged(notification, false);
                        callback.onOpenError(error, error instanceof IOException, true);
                    }
                });
    }

    /** Stops an opening under way. */
    public void cancel() {
        if (request != null) {
            request.unsubscribe();
            request = null;
        }
    }

    public void release() {
        cancel();
        callback = null;
    }

    public interface Callback {
        void onLoadingChanged(NotificationItem notification, boolean progress);

        void onNotificationUpdated(NotificationItem notification);

        void onOpened();

        void onOpenError(Throwable error, boolean networkError, boolean handled);
    }
}
