package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Opens a notification: it is marked read on the backend (users/me/notifications/{id}, the row is
 * then refreshed), the screen that its type names is started, if the type names one, and the
 * opening is reported. A type the app does not know is refused (unhandled); a failed call is a
 * handled error, network or not.
 */
public class NotificationOpener {
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        String ui = "it.ixnenex.sgtv.ui.";
        SCREENS.put("home", ui + "home.HomePageActivity");
        SCREENS.put("notifications", ui + "notifications.NotificationsActivity");
        SCREENS.put("ondemand", ui + "ondemand.OnDemandActivity");
        SCREENS.put(Section.onair.name(), ui + "nowairing.NowAiringActivity");
        SCREENS.put(Section.channelPrograms.name(), ui + "channels.BouquetsChannelsGridActivity");
        SCREENS.put(Section.replay.name(), ui + "ondemand.OnDemandActivity");
        SCREENS.put(Section.night.name(), ui + "evening.EveningActivity");
        SCREENS.put(Section.filmview.name(), ui + "filmview.FilmViewActivity");
    }

    private final Activity activity;
    private final int[] intentFlags;
    private Callback callback;
    private Subscription request;
    private NotificationItem current;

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

    /** The icon shown beside a notification's date, by its type; -1 for a type with no icon. */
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

    public void open(final NotificationItem notification) {
        cancel();
        final Intent screen = screenIntent(notification.type);
        if (getIconResId(notification.type) == -1 && screen == null) {
            if (callback != null) {
                callback.onOpenError(null, false, false);
            }
            return;
        }
        current = notification;
        if (callback != null) {
            callback.onLoadingChanged(notification, true);
        }
        request = ServiceProvider.getInstance(activity).service(UserService.class)
                .patchNotificationRead(notification.id, new NotificationPatch(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(patch -> {
                    request = null;
                    current = null;
                    notification.read = patch.read;
                    if (screen != null) {
                        for (int flag : intentFlags) {
                            screen.addFlags(flag);
                        }
                        activity.startActivity(screen.putExtra("extra_notification", notification));
                    }
                    if (callback != null) {
                        callback.onNotificationUpdated(notification);
                        // Opened before the loading ends: the loader screen closes on it.
                        callback.onOpened();
                        callback.onLoadingChanged(notification, false);
                    }
                }, error -> {
                    request = null;
                    current = null;
                    if (callback != null) {
                        callback.onLoadingChanged(notification, false);
                        callback.onOpenError(error, error instanceof IOException, true);
                    }
                });
    }

    /** Stops an opening under way; the callback hears that the loading ended. */
    public void cancel() {
        if (request != null) {
            request.unsubscribe();
            request = null;
            if (callback != null) {
                callback.onLoadingChanged(current, false);
            }
            current = null;
        }
    }

    public void release() {
        cancel();
        callback = null;
    }

    /** The intent of the screen a type names, or null when the app has no such screen. */
    private Intent screenIntent(String type) {
        String screen = type == null ? null : SCREENS.get(type);
        Intent intent = screen == null ? null : new Intent().setClassName(activity, screen);
        return intent != null && intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
    }

    public interface Callback {
        void onLoadingChanged(NotificationItem notification, boolean progress);

        void onNotificationUpdated(NotificationItem notification);

        void onOpened();

        void onOpenError(Throwable error, boolean networkError, boolean handled);
    }
}
