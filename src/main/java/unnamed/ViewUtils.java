/*
 * Static helpers in two groups: window and system-bar flags for an activity, and typed getters and
 * setters over the default SharedPreferences, each bound to one fixed key with its own default.
 * Writes go through apply, so they reach disk asynchronously but are visible to the next read at
 * once. Bouquet preferences are the one structured value, stored as a Gson-encoded JSON list.
 */
package unnamed;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** Window and view helpers, and the user's local setting flags (default SharedPreferences). */
public final class ViewUtils {
  private ViewUtils() {}

  /** Shows or hides the status and navigation bars. */
  public static void setSystemUiVisible(Activity activity, boolean visible) {
    View decor = activity.getWindow().getDecorView();
    // The value replaces rather than merges, so visible clears every other system-UI flag. Hidden
    // uses sticky immersive mode: a swipe shows the bars briefly and then they hide again.
    decor.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE
        : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  /** Dark status-bar icons on a light bar when light, light icons otherwise. */
  public static void setLightStatusBar(Activity activity, boolean light) {
    // The light-status-bar flag exists only from API 23 (M); older devices keep their default
    // icons.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View decor = activity.getWindow().getDecorView();
    // Read-modify-write keeps the other system-UI flags, such as the fullscreen ones set by
    // setSystemUiVisible, and toggles only the light bit.
    int flags = decor.getSystemUiVisibility();
    flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    decor.setSystemUiVisibility(flags);
  }

  /** Fullscreen window (keeping the screen on) or the normal one. */
  public static void configureWindow(Activity activity, boolean fullscreen) {
    Window window = activity.getWindow();
    if (fullscreen) {
      // Both flags are added or cleared together, so fullscreen also keeps the screen awake.
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

  public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
    view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
  }

  /** Text from the API's HTML. */
  public static Spanned fromHtml(String html) {
    // Null becomes an empty string, so callers get an empty Spanned instead of HtmlUtils receiving
    // null.
    return HtmlUtils.fromHtml(html == null ? "" : html);
  }

  public static CharSequence toStyledText(String html) {
    return fromHtml(html);
  }

  public static void setBackground(View view, Drawable background) {
    view.setBackground(background);
  }

  public static boolean isTv(Context context) {
    UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
    // A missing UiModeManager counts as not a TV.
    return ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
  }

  // Local settings

  private static SharedPreferences prefs(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * Each put opens its own editor and applies it, so every setter is an independent single-key
   * write.
   */
  private static void put(Context context, String key, boolean value) {
    prefs(context).edit().putBoolean(key, value).apply();
  }

  private static void put(Context context, String key, int value) {
    prefs(context).edit().putInt(key, value).apply();
  }

  /**
   * Any other code reading the same preferences shares these keys and defaults, and renaming a key
   * drops its stored value. Counters default to 0 and flags to false, except shouldShowHelp, which
   * defaults to true.
   */
  public static int getLoginSkipCount(Context c) { return prefs(c).getInt("pref_login_skip_count", 0); }
  public static void setLoginSkipCount(Context c, int count) { put(c, "pref_login_skip_count", count); }

  public static void setRated(Context c, boolean rated) { put(c, "pref_rated", rated); }

  public static int getReviewPromptCount(Context c) { return prefs(c).getInt("pref_review_prompt_count", 0); }
  public static void setReviewPromptCount(Context c, int count) { put(c, "pref_review_prompt_count", count); }

  public static boolean isTimelineEvo(Context c) { return prefs(c).getBoolean("pref_timeline_evo", false); }
  public static void setTimelineEvo(Context c, boolean on) { put(c, "pref_timeline_evo", on); }

  public static boolean isShortcutEnabled(Context c) { return prefs(c).getBoolean("pref_shortcut", false); }
  public static void setShortcutEnabled(Context c, boolean on) { put(c, "pref_shortcut", on); }

  public static boolean isCalendarEnabled(Context c) { return prefs(c).getBoolean("pref_calendar", false); }

  public static boolean isPpvEnabled(Context c) { return prefs(c).getBoolean("pref_ppv", false); }
  public static void setPpvEnabled(Context c, boolean on) { put(c, "pref_ppv", on); }

  public static boolean isAutoFavoritesEnabled(Context c) { return prefs(c).getBoolean("pref_auto_favorites", false); }
  public static void setAutoFavoritesEnabled(Context c, boolean on) { put(c, "pref_auto_favorites", on); }

  public static boolean isSimplifiedStreamingEnabled(Context c) { return prefs(c).getBoolean("pref_simplified_streaming", false); }
  public static void setSimplifiedStreamingEnabled(Context c, boolean on) { put(c, "pref_simplified_streaming", on); }

  /**
   * The setter's value is stored as given under the minutes parameter, and it reads 0 until set.
   */
  public static int getNoticeDefault(Context c) { return prefs(c).getInt("pref_notice_default", 0); }
  public static void setNoticeDefault(Context c, int minutes) { put(c, "pref_notice_default", minutes); }

  /** The user's bouquet preferences (stored as JSON); empty when none are saved. */
  public static List<BouquetPref> loadBouquetPrefs(Context c) {
    // A null string means nothing was saved. Gson also returns null for the text "null", which is
    // what saving a null list writes, and both cases become a new empty list.
    String json = prefs(c).getString("pref_bouquet_prefs", null);
    // The anonymous TypeToken subclass keeps the generic element type, so Gson builds BouquetPref
    // objects rather than maps.
    List<BouquetPref> list = json == null ? null : new Gson().fromJson(json, new TypeToken<List<BouquetPref>>() {}.getType());
    return list == null ? new ArrayList<>() : list;
  }

  public static void saveBouquetPrefs(Context c, List<BouquetPref> bouquetPrefs) {
    prefs(c).edit().putString("pref_bouquet_prefs", new Gson().toJson(bouquetPrefs)).apply();
  }

  public static String getNickname(Context c) { return prefs(c).getString("pref_nickname", null); }
  /**
   * Passing null to putString removes the key, after which getNickname returns null again.
   */
  public static void saveNickname(Context c, String nickname) { prefs(c).edit().putString("pref_nickname", nickname).apply(); }

  public static boolean isHintDisabled(Context c) { return prefs(c).getBoolean("pref_hint_disabled", false); }

  public static boolean isMemeDismissed(Context c) { return prefs(c).getBoolean("pref_meme_dismissed", false); }
  public static void setMemeDismissed(Context c, boolean dismissed) { put(c, "pref_meme_dismissed", dismissed); }

  public static boolean shouldShowHelp(Context c) { return prefs(c).getBoolean("pref_show_help", true); }
  public static void setShowHelp(Context c, boolean show) { put(c, "pref_show_help", show); }
}
