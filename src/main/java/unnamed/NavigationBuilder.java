package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

/** Starts a back stack of screens at once: the first intent at the bottom, the last on top. */
public class NavigationBuilder {
    private final TaskStackBuilder stack;

    private NavigationBuilder(Context context) {
        stack = TaskStackBuilder.create(context);
    }

    public static NavigationBuilder create(Context context) {
        return new NavigationBuilder(context);
    }

    public NavigationBuilder addIntent(Intent intent) {
        stack.addNextIntent(intent);
        return this;
    }

    public void start() {
        stack.startActivities();
    }
}
