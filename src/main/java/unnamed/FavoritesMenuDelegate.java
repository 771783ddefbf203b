/*
 * Base for the screen behind the menu: it holds the activity, says whether the menu shows and
 * whether favourites exist, and takes loading changes.
 */
package unnamed;

import android.app.Activity;

/** The screen behind a {@link FavoritesMenu}. */
public abstract class FavoritesMenuDelegate {
    private final Activity activity;

    public FavoritesMenuDelegate(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void setLoading(boolean loading);

    public abstract boolean hasFavorites();

    public abstract boolean isMenuEnabled();
}
