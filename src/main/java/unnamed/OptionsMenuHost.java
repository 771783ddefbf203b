/*
 * Abstract screen for an options-menu delegate: it holds the activity given at construction and
 * leaves refresh state, filter-menu availability and favorites presence to subclasses.
 */
package unnamed;

import android.app.Activity;

/** The screen behind an {@link OptionsMenuDelegate}. */
public abstract class OptionsMenuHost {
    private final Activity activity;

    public OptionsMenuHost(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void setRefreshing(boolean refreshing);

    public abstract boolean isFilterMenuEnabled();

    public abstract boolean hasFavorites();
}
