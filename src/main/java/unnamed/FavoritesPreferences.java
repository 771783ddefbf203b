package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.api.UserService;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The user's session on the device: the guest and user tokens and the signed-in user, in the app's
 * preferences ("it.ixnenex.sgtv_preferences", where the Flutter side reads the tokens too).
 * getInstance, get and from are the same.
 */
public class FavoritesPreferences {
    static final String PREFERENCES = "it.ixnenex.sgtv_preferences";
    static final String GUEST_TOKEN = "pref_sgtv_guest_access_token";
    static final String USER_TOKEN = "pref_sgtv_ac";
    static final String USER = "pref_sgtv_user";
    static final String HAS_FAVORITES = "pref_sgtv_has_favorites";
    static final String SPECIFIC_ORDER = "pref_sgtv_favorites_specific_order";

    private static FavoritesPreferences instance;

    private final Context context;
    private final SharedPreferences preferences;

    private FavoritesPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized FavoritesPreferences getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FavoritesPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public static FavoritesPreferences get(Context context) {
        return getInstance(context);
    }

    public static FavoritesPreferences from(Context context) {
        return getInstance(context);
    }

    /** The token sent with each call: the user's once logged in, else the guest's (null before the first call). */
    public String getAccessToken() {
        String token = preferences.getString(USER_TOKEN, null);
        return token != null ? token : preferences.getString(GUEST_TOKEN, null);
    }

    public void setGuestToken(String token) {
        preferences.edit().putString(GUEST_TOKEN, token).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getString(USER_TOKEN, null) != null;
    }

    /** The signed-in user as users/me last told it; a guest before any login. */
    public User getUser() {
        String json = preferences.getString(USER, null);
        return json == null ? User.guest() : ServiceProvider.getInstance(context).gson().fromJson(json, User.class);
    }

    /** Logs in with e-mail and password (oauth/ro), then keeps the user token and users/me. */
    public Observable<User> login(String email, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("grant_type", "password");
        body.put("username", email);
        body.put("password", password);
        return signIn(users().loginUserWithMail(body));
    }

    /** Logs in with a Facebook access token (oauth/access_token), then keeps the user token and users/me. */
    public Observable<User> loginWithFacebook(String facebookToken) {
        Map<String, String> body = new HashMap<>();
        body.put("access_token", facebookToken);
        return signIn(users().loginUserWithFBAccessToken(body));
    }

    /** Reads users/me again and keeps it. */
    public Observable<User> reloadUser() {
        return users().me().doOnNext(this::saveUser);
    }

    private Observable<User> signIn(Observable<HashMap<String, String>> tokens) {
        return tokens.flatMap(answer -> {
            preferences.edit().putString(USER_TOKEN, answer.get("access_token")).apply();
            return reloadUser();
        });
    }

    public void saveUser(User user) {
        preferences.edit().putString(USER, ServiceProvider.getInstance(context).gson().toJson(user)).apply();
    }

    /** Back to the guest session: the user token and the user are forgotten. */
    public void logout() {
        preferences.edit().remove(USER_TOKEN).remove(USER).apply();
    }

    private UserService users() {
        return ServiceProvider.getInstance(context).service(UserService.class);
    }

    /** Sends the user's bouquet choices (users/me/bouquetPrefs). */
    public Observable<Void> saveBouquetPrefs(List<BouquetPref> bouquetPrefs) {
        return users().putBouquetPrefs(bouquetPrefs).subscribeOn(Schedulers.io());
    }

    /** The favourites as the app last saved them. */
    public Favorites getFavorites() {
        return new Favorites(preferences.getBoolean(HAS_FAVORITES, false));
    }

    /** Whether the user has favourite channels. */
    public static class Favorites {
        private final boolean any;

        Favorites(boolean any) {
            this.any = any;
        }

        public boolean hasFavorites() {
            return any;
        }
    }

    /** The favourite channels were saved: hasFavorites tells whether any is left. */
    public void notifyFavoritesChanged(boolean hasFavorites) {
        preferences.edit().putBoolean(HAS_FAVORITES, hasFavorites).apply();
    }

    /** Whether the logged-in user has favourite channels, as last saved. */
    public boolean hasFavorites() {
        return isLoggedIn() && preferences.getBoolean(HAS_FAVORITES, false);
    }

    /** Whether the favourites keep an order of the user's (else the bouquets' numbers). */
    public void setSpecificOrder(boolean specificOrder) {
        preferences.edit().putBoolean(SPECIFIC_ORDER, specificOrder).apply();
    }

    public static boolean isInvalidCredentials(String errorCode) {
        return "invalid_credentials".equals(errorCode);
    }

    public static boolean isNicknameTaken(String errorCode) {
        return "nickname_taken".equals(errorCode);
    }
}
