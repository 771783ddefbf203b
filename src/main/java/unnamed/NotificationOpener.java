package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Opens the screen that a notification's type names, after marking it read in the backend
 * (users/me/notifications/{id}). The callback hears of the loading, the updated item, and the
 * opening or the error: unhandled for a type with no screen, handled (network or not) for a
 * failed call.
 */
public class NotificationOpener {
    private static final Map<String, String> SCREENS = new HashMap<>();

    static {
        String ui = "it.ixnenex.sgtv.ui.";
        SCREENS.put("home", ui + "home.HomePageActivity");
        SCREENS.put("notifications", ui + "notifications.NotificationsActivity");
        SCREENS.put(Section.onair.name(), ui + "nowairing.NowAiringActivity");
        SCREENS.put(Section.channelPrograms.name(), ui + "channels.BouquetsChannelsGridActivity");
        SCREENS.put(Section.replay.name(), ui + "ondemand.OnDemandActivity");
        SCREENS.put(Section.night.name(), ui + "evening.EveningActivity");
        SCREENS.put(Section.filmview.name(), ui + "filmview.FilmViewActivity");
    }

    private final Activity activity;
    private final int[] intentFlags;
    private Callback callback;
    private Subscription loading;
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

    public static int getIconResId(String type) {
        return type != null && SCREENS.containsKey(type) ? R.drawable.ic_push : -1;
    }

    public void open(final NotificationItem notification) {
        cancel();
        final Intent intent = screenIntent(notification.type);
        if (intent == null) {
            callback.onOpenError(null, false, false);
            return;
        }
        if (notification.read) {
            start(notification, intent);
            return;
        }
        current = notification;
        callback.onLoadingChanged(notification, true);
        loading = ServiceProvider.getInstance(activity).service(UserService.class)
                .patchNotificationRead(notification.id, new NotificationPatch(true))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(patch -> {
                    loading = null;
                    current = null;
                    notification.read = true;
                    callback.onNotificationUpdated(notification);
                    start(notification, intent);
                    callback.onLoadingChanged(notification, false);
                }, e -> {
                    loading = null;
                    current = null;
                    callback.onLoadingChanged(notification, false);
                    callback.onOpenError(e, e instanceof IOException, true);
                });
    }

    /** Stops an opening under way; the callback hears that the loading ended. */
    public void cancel() {
        if (loading != null) {
            loading.unsubscribe();
            loading = null;
            NotificationItem item = current;
            current = null;
            callback.onLoadingChanged(item, false);
        }
    }

    public void release() {
        cancel();
    }

    private void start(NotificationItem notification, Intent intent) {
        for (int flag : intentFlags) {
            intent.addFlags(flag);
        }
        intent.putExtra("extra_notification", notification);
        activity.startActivity(intent);
        callback.onOpened();
    }

    /** The intent of the screen a type names, or null when no such screen is in the app. */
    private Intent screenIntent(String type) {
        String screen = type == null ? null : SCREENS.get(type);
        Intent intent = screen == null ? null : new Intent().setClassName(activity, screen);
        return intent != null && intent.resolveActivity(activity.getPackageManager()) != null ? intent : null;
    }

    public interface Callback {
        void onLoadingChanged(NotificationItem notification, boolean progress);

        void onNotificationUpdated(NotificationItem notification);

        void onOpened();

        void onOpenError(Throwable throwable, boolean networkError, boolean handled);
    }
}
