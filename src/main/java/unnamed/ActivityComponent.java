package unnamed;

import android.app.Activity;

/**
 * What a screen's presenter needs from its activity: the activity and the app's services.
 */
public final class ActivityComponent {
    private final Activity activity;

    private ActivityComponent(Activity activity) {
        this.activity = activity;
    }

    public static ActivityComponent of(Activity activity) {
        return new ActivityComponent(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public <T> T service(Class<T> type) {
        return ServiceProvider.getInstance(activity).service(type);
    }
}
