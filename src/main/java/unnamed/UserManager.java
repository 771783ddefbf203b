/*
 * Tells whether the session belongs to a signed-in user by reading the User that
 * FavoritesPreferences stores, through one shared manager per preferences object.
 */
package unnamed;

import android.content.Context;

/**
 * Whether someone is signed in, from the session that FavoritesPreferences keeps.
 */
public class UserManager {
    private static UserManager instance;
    private final FavoritesPreferences preferences;

    UserManager(FavoritesPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized UserManager getInstance(Context context) {
        FavoritesPreferences preferences = FavoritesPreferences.getInstance(context);
        // The manager is rebuilt when FavoritesPreferences hands back a different instance, so it
        // never keeps reading an older one.
        if (instance == null || instance.preferences != preferences) instance = new UserManager(preferences);
        return instance;
    }

    public boolean isLoggedIn() {
        User user = preferences.getUser();
        // No stored user, or a guest, counts as signed out.
        return user != null && !user.isGuest();
    }
}
