package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Screen tracking: the section the shown screen reports, referer strings that travel in intents
 * ("arg_referer"), and screen events, all reported through {@link Analytics}.
 */
public class AppScreen {

  /** What a screen reports as its section: an {@link AppSection} or a {@link Section}. */
  public interface Page {
    String name();
  }

  public enum AppSection implements Page {
    actor_detail, actor_twitter_timeline, actor_wiki_webview, app_review, change_password, channels,
    chat, chat_ask, chat_suggest, corrupted_app, epg_channel, epg_detail, evening, favorite_channels,
    follows, link_webview, live_webview, login_signup, meme_addtext_gif, meme_addtext_static,
    meme_contest, meme_frames_gif, meme_frames_static, meme_select_type, meme_share, news_webview,
    notification_loader, notifications, now_airing, ondemand, ondemand_detail, ondemand_listing,
    ondemand_movie_detail, ondemand_movies, ondemand_webview, reminders, replay_channel, search,
    streaming_controller, trailer_mp4, trailer_yt, trailer_yt_search, tweets_listing, user_area,
    welcome
  }

  public enum Section implements Page {
    platforms, settings, timeline, tv_movies
  }

  public enum Origin {
    direct, kids, ondemand
  }

  public enum TrailerType {
    youtube
  }

  private static AppScreen instance;

  private Page section;
  private String screenClass;
  private Page applied;
  private Bundle params = new Bundle();
  private boolean photoMode;

  public static synchronized AppScreen getInstance(Context context) {
    if (instance == null) {
      instance = new AppScreen();
    }
    return instance;
  }

  public static AppScreen of(Context context) {
    return getInstance(context);
  }

  public static AppScreen from(Context context) {
    return getInstance(context);
  }

  public static AppScreen get(Context context) {
    return getInstance(context);
  }

  /** The current screen's name, as the next screen's referer. */
  public static String getReferer(Context context) {
    return createReferer(context, false, false, false);
  }

  public static String buildReferer(Context context, boolean startPlayer, boolean userBack, boolean withArgs) {
    return createReferer(context, startPlayer, userBack, withArgs);
  }

  /**
   * The name of the screen applied last, with "/player" when the next screen starts a player,
   * "/back" when the user is expected back, and the screen's params when withArgs.
   */
  public static String createReferer(Context context, boolean startPlayer, boolean userBack, boolean withArgs) {
    AppScreen screen = getInstance(context);
    StringBuilder referer = new StringBuilder(screen.applied == null ? "" : screen.applied.name());
    if (startPlayer) {
      referer.append("/player");
    }
    if (userBack) {
      referer.append("/back");
    }
    if (withArgs && !screen.params.isEmpty()) {
      String sep = "?";
      for (String key : screen.params.keySet()) {
        referer.append(sep).append(key).append('=').append(screen.params.get(key));
        sep = "&";
      }
    }
    return referer.toString();
  }

  public Page getSection() {
    return applied;
  }

  public void setSection(Activity activity, Page section) {
    this.section = section;
    this.screenClass = activity == null ? null : activity.getClass().getSimpleName();
  }

  /** Reports the section set last as the shown screen. */
  public void apply() {
    if (section == null) {
      return;
    }
    if (section != applied) {
      params = new Bundle();
    }
    applied = section;
    Analytics.trackScreen(section.name() + (screenClass == null ? "" : " (" + screenClass + ")"));
  }

  public void recordQuery(String query) {
    params.putString("query", query);
    Analytics.track("search " + query);
  }

  /** A web site's address opened in the app: the section it led to. */
  public void trackDeepLink(it.ixnenex.sgtv.model.DeepLink deepLink) {
    params.putString("deeplink", deepLink.section == null ? null : deepLink.section.name());
    Analytics.track("deeplink " + deepLink.section + (deepLink.programSid == null ? "" : " " + deepLink.programSid));
  }

  public void trackDuration(Bundle bundle, long start, long seconds) {
    Analytics.track("duration " + seconds + "s from " + start + " " + bundle);
  }

  /** The time a detail was seen, from its local start time ("yyyy-MM-dd'T'HH:mm:ss"). */
  public void trackDuration(Bundle bundle, String start, long seconds) {
    Analytics.track("duration " + seconds + "s from " + start + " " + bundle);
  }

  /** The parameters that describe a program detail: the program, its channel and the referer. */
  public Bundle buildDetailsBundle(it.ixnenex.sgtv.model.v2.Program program, String referer) {
    Bundle bundle = new Bundle();
    if (program.id != null) bundle.putInt("program_id", program.id);
    bundle.putString("program_title", program.title);
    if (program.channel != null) bundle.putString("channel_name", program.channel.getName());
    bundle.putString("referer", referer);
    return bundle;
  }

  /** The parameters that describe an on-demand program's detail: its id, name and event type. */
  public Bundle bundleFor(it.ixnenex.sgtv.model.OnDemandProgram program) {
    Bundle bundle = new Bundle();
    bundle.putInt("ondemand_program_id", program.id);
    bundle.putString("ondemand_program_name", program.name);
    if (program.eventType != null) bundle.putString("event_type", program.eventType.getName());
    return bundle;
  }

  public void trackTrailer(Bundle bundle, TrailerType type) {
    Analytics.track("trailer " + type + " " + bundle);
  }

  public void trackShare(boolean facebook, boolean twitter, boolean whatsapp, boolean other) {
    Analytics.track("share facebook=" + facebook + " twitter=" + twitter + " whatsapp=" + whatsapp + " other=" + other);
  }

  public void trackContestChoice(boolean join, boolean loggedIn) {
    Analytics.track("meme contest " + (join ? "join" : "skip") + (loggedIn ? " (logged in)" : ""));
  }

  public void trackLoginChoice(boolean login) {
    Analytics.track("meme contest login " + (login ? "yes" : "not now"));
  }

  public void setPhotoMode(boolean photoMode) {
    this.photoMode = photoMode;
  }

  public void track(String event, int value) {
    Analytics.track(event + " " + value + (photoMode ? " (photo)" : ""));
  }

  /** A page view: title and URL, and the screen that opened it. */
  public void load(String title, String url, String referer) {
    params.putString("title", title);
    params.putString("url", url);
    params.putString("referer", referer);
    Analytics.track("page " + title + " " + url + " from " + referer);
  }

  public void open(Bundle bundle, boolean fromUser) {
    if (bundle != null) {
      params.putAll(bundle);
    }
    Analytics.track("open " + bundle + (fromUser ? " (user)" : ""));
  }

  public void log(Bundle bundle) {
    logWithParams(bundle, false);
  }

  public void logWithParams(Bundle bundle, boolean withScreenParams) {
    Bundle all = new Bundle();
    if (withScreenParams) {
      all.putAll(params);
    }
    if (bundle != null) {
      all.putAll(bundle);
    }
    Analytics.track("log " + all);
  }

  public void setProgramParams(Bundle bundle, Origin origin) {
    if (bundle != null) {
      params.putAll(bundle);
    }
    params.putString("origin", origin == null ? null : origin.name());
  }
  /** The parameters of a program's on-demand video: the program and its channel. */
  public Bundle videoParams(it.ixnenex.sgtv.model.v2.Program program) {
    return buildDetailsBundle(program, null);
  }

  /** The parameters that describe an on-demand program: its id, name and event type. */
  public Bundle extrasFor(it.ixnenex.sgtv.model.OnDemandProgram program) {
    Bundle bundle = new Bundle();
    bundle.putInt("ondemand_program_id", program.id);
    bundle.putString("ondemand_program_name", program.name);
    if (program.eventType != null) bundle.putString("event_type", program.eventType.getName());
    return bundle;
  }

  public Bundle buildBundle(it.ixnenex.sgtv.model.OnDemandProgram program) {
    return extrasFor(program);
  }

  /** The parameters of an on-demand video: the item, its section, the program's and the origin. */
  public Bundle videoParams(it.ixnenex.sgtv.model.OnDemandItem item, it.ixnenex.sgtv.model.OnDemandGroup section,
                            Bundle programParams, Origin origin) {
    Bundle bundle = new Bundle();
    if (programParams != null) bundle.putAll(programParams);
    bundle.putInt("ondemand_item_id", item.getId());
    bundle.putString("ondemand_item_name", item.getName());
    if (section != null) bundle.putString("ondemand_section", section.getName());
    bundle.putString("origin", origin == null ? null : origin.name());
    return bundle;
  }
}
