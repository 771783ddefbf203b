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
        if (instance == null) instance = new UserManager(FavoritesPreferences.getInstance(context));
        return instance;
    }

    public boolean isLoggedIn() {
        User user = preferences.getUser();
        return user != null && !user.isGuest();
    }
}
