/*
 * Plays on-demand video inside a fullscreen web view and supplies the media used for casting.
 * onCreate reads the extras written by the static start and createLaunchIntent helpers, picks a
 * repository lookup from the onDemandType code, and zips that play info with the script source. It
 * subscribes before calling super.onCreate. When both values reach the main thread, applyPlayInfo
 * either hands off to a deep link and finishes, or pre-resolves an MP4 URL into cachedVideoSource,
 * injects scripts and loads the page. The cast overrides read playbackInfo and cachedVideoSource
 * to pick the URL to send, and playbackData to title the cast request.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.FullscreenVideoWebViewActivity;
import it.ixnenex.sgtv.ui.RemotePlaybackActivity;

import java.util.List;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.ChannelUrls;
import it.ixnenex.isstreaming.cast.CastManager;
import it.ixnenex.isstreaming.cast.CastTarget;
import unnamed.DeepLinkHandler;
import rx.functions.Action1;
import it.ixnenex.sgtv.model.v2.Genre;
import unnamed.GenreFormatter;
import unnamed.BaseActivity;
import unnamed.MediaResolver;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.OnDemandRepository;
import it.ixnenex.sgtv.model.v2.OnDemandPlayInfo;
import it.ixnenex.sgtv.model.v2.Program;
import rx.Observable;
import rx.Subscription;
import unnamed.Scheduler;
import unnamed.ProgramRepository;
import it.ixnenex.sgtv.model.v2.Serie;
import unnamed.UiSchedulers;
import unnamed.ViewUtils;

/**
 * An activity for playing OnDemand content in a webview
 * */
public class OnDemandWebViewActivity extends FullscreenVideoWebViewActivity
{
	/**
	 * Written from the MediaResolver callback and read in findResolvedMedia, so volatile makes the
	 * write visible across threads; it stays null until resolution succeeds and remains null after
	 * an error.
	 */
	private volatile ResolvedMedia cachedVideoSource;
	/**
	 * Set only in applyPlayInfo; findResolvedMedia and createCastRequest dereference it, so they
	 * rely on play info having arrived first.
	 */
	private OnDemandPlayInfo playbackInfo;
	/**
	 * May be null when the launching intent carried no playbackData; createCastRequest then titles
	 * the cast with the app name.
	 */
	private OnDemandRemotePlaybackData playbackData;
	private Bundle videoParamsToLog;
	/**
	 * Kept so onDestroy can unsubscribe, which stops a late zip result from calling applyPlayInfo
	 * on a destroyed activity.
	 */
	private Subscription playInfoSubscription;

	private final BaseActivity.EventLogListener eventLogListener = new BaseActivity.EventLogListener()
	{
		@Override
		public void logEvents(AppScreen appScreen)
		{
			// Intents that carried no videoParamsToLog log nothing extra.
			if (videoParamsToLog != null)
				appScreen.log(videoParamsToLog);
		}
	};

	private final DeepLinkHandler.ContextProvider contextProvider = new DeepLinkHandler.ContextProvider()
	{
		@Override
		public Context getContext()
		{
			return OnDemandWebViewActivity.this;
		}
	};

	/**
	 * Handlers get this activity as their Context through contextProvider.
	 */
	private final DeepLinkHandler deepLinkHandler = new DeepLinkHandler(contextProvider);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setEventLogListener(eventLogListener);

		// Type codes match the launch helpers: 2 means a string content id looked up with
		// byContentId, 1 means an int id in OnDemandRepository, and any other value, including a
		// missing extra (0), uses ProgramRepository.
		int onDemandType = getIntent().getIntExtra("onDemandType", 0);
		playbackData = getIntent().getParcelableExtra("playbackData");
		videoParamsToLog = getIntent().getBundleExtra("videoParamsToLog");

		Observable<OnDemandPlayInfo> streamPlayInfo;

		if (onDemandType == 2) {
			String id = getIntent().getStringExtra("id");
			streamPlayInfo = OnDemandRepository.from(this).byContentId(id);
		} else {
			int id = getIntent().getIntExtra("id", 0);
			if (onDemandType == 1) {
				streamPlayInfo = OnDemandRepository.from(this).byId(id);
			} else
				streamPlayInfo = ProgramRepository.from(this).byId(id);
		}

		OnDemandWebViewActivity activity = this;

		// zip emits a pair only after both the play info and the script source have emitted, so
		// applyPlayInfo always has both; an error is logged before it reaches the subscriber.
		playInfoSubscription = Observable.zip(streamPlayInfo, getScriptSource(), Pair::create)
				.doOnError((Action1<Throwable>) throwable -> {
							logPlayInfoError(throwable);
				})
				.observeOn(UiSchedulers.mainThread())
					.subscribe(pair -> activity.handlePlayInfoPair(pair), Scheduler.io());


		// These extras are added to the intent before super.onCreate runs, so any reading of the
		// intent done there already sees them.
		getIntent().putExtra("customVideoPlayerEnabled", true);
		getIntent().putExtra("castEnabled", true);
		super.onCreate(savedInstanceState);

		if (isFinishing())
		{
			finish();
			return;
		}

		setToolbarTitle("On Demand");
	}

	@Override
	protected void onDestroy()
	{
		if (playInfoSubscription != null)
			playInfoSubscription.unsubscribe();
		super.onDestroy();
	}

	private static void logPlayInfoError(Throwable throwable)
	{
		AppLog.error("OnDemandWebViewActivity", "playInfo", throwable);
	}

	/**
	 * The pair is raw, so first and second are cast back to the types given to zip, in that order.
	 */
	private void handlePlayInfoPair(Pair pair) {
		applyPlayInfo((OnDemandPlayInfo)pair.first, (String)pair.second);
	}

	@Override
	public AppScreen.AppSection getAppSection() {
		return AppScreen.AppSection.ondemand_webview;
	}

	/**
	 * Called when both the PlayInfo and the script source are available.
	 */
	private void applyPlayInfo(OnDemandPlayInfo playInfo, String scriptSource)
	{
		playbackInfo = playInfo;
		// Kept in trackEvents so createCastRequest can later pass it on to the cast request.
		trackEvents = playbackInfo.excludePlaylistWithAssociatedAudio();

		// If the deep link handler accepts the link, the activity finishes and no page, script or
		// MP4 resolution happens.
		if (playbackInfo.getDeepLinkInfo() != null && deepLinkHandler.handle(playbackInfo.getDeepLinkInfo(), true))
		{
			finish();
			return;
		}

		if (playInfo.getMp4VideoUrl() != null)
		{
			// Resolution runs asynchronously and only fills the cache; errors are ignored, which
			// leaves casting on the page's own media.
			mediaResolver.resolve(playInfo.getMp4VideoUrl(), true, new MediaResolver.Callback()
			{
				@Override
				public void onResolved(String mediaUrl, String mimeType, long size)
				{
					// A duration of 0 is stored here; findResolvedMedia replaces it with the
					// duration of the page media.
					cachedVideoSource = new ResolvedMedia(mediaUrl, mimeType, size, 0L);
				}

				@Override
				public void onError(String mediaUrl, Exception exception)
				{
				}
			});
		}

		String userAgent = playInfo.getUserAgentForPage();
		if (!TextUtils.isEmpty(userAgent))
			setUserAgent(userAgent);

		// The shared script source goes in first, then any page-specific JS. User agent, scripts
		// and related hosts are all set before loadUrl.
		webView.injectScript(scriptSource);

		String script = playInfo.getJsToInject();
		if (!TextUtils.isEmpty(script))
			webView.injectScript(script);

		List<String> allowedUrls = playInfo.getRelatedHosts();
		if (allowedUrls != null && !allowedUrls.isEmpty())
			webView.setRelatedHosts(allowedUrls);

		loadUrl(playInfo.getPageUrl(), playInfo.getReferer());
	}

	@Override
	public void onCastStarted()
	{
		// RemotePlaybackActivity takes over the controls once casting begins.
		startActivity(createLaunchIntentForPlayer());
	}

	@Override
	public ResolvedMedia findResolvedMedia(CastTarget request)
	{
		// A null result from the superclass means there is no page media, so null is returned even
		// when an MP4 source is cached.
		ResolvedMedia media = super.findResolvedMedia(request);
		if (media == null)
			return null;

		// The volatile field is read once, so the check and the use below see the same value.
		// Because && binds tighter than ||, the cached source is preferred on TV, on a live
		// request whose play info disallows cross-origin, or when the page media can't be cast
		// directly. Example: on a phone with cross-origin allowed and directly castable media, the
		// page media is returned unchanged.
		ResolvedMedia cachedMedia = cachedVideoSource;
		// Use the pre-resolved MP4 source when the page's own source can't be cast directly.
		boolean shouldUseCachedSource = ViewUtils.isTv(this) ||
				!playbackInfo.isAllowCrossOrigin() && request.isLive() ||
				!canCastDirectly(request, media);

		if (shouldUseCachedSource && cachedMedia != null)
		{
			// Takes the cached URL, MIME type and size, together with the duration known from the
			// page media.
			return new ResolvedMedia(cachedMedia.url, cachedMedia.mimeType, cachedMedia.size,
					media.duration);
		} else {
			return media;
		}
	}

	@Override
	public CastManager.Request createCastRequest(CastTarget request, ResolvedMedia media)
	{
		String title = playbackData == null ? getString(R.string.app_name) : playbackData.title;

		return new CastManager.Request(request, title, media.url, media.mimeType, media.size, media.duration,
				playbackInfo.isAllowCrossOrigin(), webView.getCookies(media.url), webView.getUserAgent(), playbackData,
				trackEvents);
	}

	private Intent createLaunchIntentForPlayer()
	{
		Intent intent = new Intent(this, RemotePlaybackActivity.class);
		intent.putExtra("ANIMATE_IN", true);
		// SINGLE_TOP reuses the player if it is already on top, and NEW_TASK allows the start from
		// the cast callback.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	/**
	 * Builds a type-0 intent, so onCreate looks up the id in ProgramRepository.
	 */
	public static void start(Context context, Program program) {
		String title = program.title;
		StringBuilder description = buildDescription(context, program.movie, program.serie,
				program.episodeTitle, program.episodeNumber, program.seasonNumber);
		Intent intent = new Intent(context, OnDemandWebViewActivity.class);
		intent.putExtra("ANIMATE_IN", true);
		intent.putExtra("id", program.id);
		intent.putExtra("onDemandType", 0);

		ChannelUrls backdrop = buildBackdropInfo(program, program.movie, program.serie, null, null);
		intent.putExtra("playbackData", new OnDemandRemotePlaybackData(title, description.toString(),
				backdrop, program.eventType));

		intent.putExtra("videoParamsToLog", AppScreen.from(context).videoParams(program));
		context.startActivity(intent);
	}


	public static void start(Context context, OnDemandProgram group, OnDemandItem content, OnDemandGroup extras, Bundle eventExtras, AppScreen.Origin origin)
	{
		context.startActivity(createLaunchIntent(context, content, group, extras,
				eventExtras, origin));
	}

	public static void start(Context context, OnDemandItem content, AppScreen.Origin origin)
	{
		context.startActivity(createLaunchIntent(context, content, null, null,
				null, origin));
	}

	/**
	 * A non-null content id wins and is sent as a string with type 2; otherwise the int id is sent
	 * with type 1. Without a group, playbackData carries only the item's name and description,
	 * with no backdrop or event type.
	 */
	public static Intent createLaunchIntent(Context context, OnDemandItem content,
	                                        OnDemandProgram group, OnDemandGroup extras,
	                                        Bundle eventExtras, AppScreen.Origin origin)
	{
		Intent intent = new Intent(context, OnDemandWebViewActivity.class);
		intent.putExtra("ANIMATE_IN", true);

		if (content.getOnDemandContentId() != null) {
			intent.putExtra("id", content.getOnDemandContentId());
			intent.putExtra("onDemandType", 2);
		} else {
			intent.putExtra("id", content.getId());
			intent.putExtra("onDemandType", 1);
		}

		if (group != null) {
			String title = group.name;
			StringBuilder description = buildDescription(context, group.movie, group.serie,
					content.getName(), content.getEpisodeNumber(), content.getSeasonNumber());
			ChannelUrls backdrop = buildBackdropInfo(null, group.movie, group.serie, group, content);
			intent.putExtra("playbackData", new OnDemandRemotePlaybackData(title, description.toString(),
					backdrop, group.eventType));
		} else {

			intent.putExtra("playbackData", new OnDemandRemotePlaybackData(content.getName(), content.getDescription(),
					null, null));
		}

		AppScreen appScreen = AppScreen.from(context);
		// When the caller passes no event extras but a group is known, the extras are derived from
		// the group.
		if (eventExtras == null && group != null)
			eventExtras = appScreen.extrasFor(group);
		intent.putExtra("videoParamsToLog", appScreen.videoParams(content, extras, eventExtras, origin));

		return intent;
	}

	/**
	 * Checks sources in a fixed order and returns the first match: the program's backdrops (type
	 * 0), then the series (2), then the movie (1), then the content's backdropsId (10) or content
	 * id (12), then the group's in the same way. It returns null if none has backdrops. Example:
	 * content with zero backdrops and a group with backdropsId "g" and count 3 gives
	 * ChannelUrls("g", 10, 1).
	 */
	private static ChannelUrls buildBackdropInfo(Program item, Movie movie, Serie serie,
	                                             OnDemandProgram contentGroup, OnDemandItem content)
	{
		String channelUrls;
		int channelType;

		if (item != null && item.backdropsCount != null && item.backdropsCount > 0) {
			return new ChannelUrls(item.id.intValue(), 0, 1);
		} else if (serie != null && serie.getMedia() != null &&
				serie.getMedia().getBackdropsCount() != null &&
				serie.getMedia().getBackdropsCount() > 0) {
			return new ChannelUrls(serie.getId().intValue(), 2, 1);
		} else if (movie != null && movie.getMedia() != null &&
				movie.getMedia().getBackdropsCount() != null &&
				movie.getMedia().getBackdropsCount() > 0) {
			return new ChannelUrls(movie.getId().intValue(), 1, 1);
		}

		if (content != null && content.getBackdropsCount() > 0)
		{
			if (content.getBackdropsId() != null)
			{
				channelUrls = content.getBackdropsId();
				channelType = 10;
			} else if (content.getOnDemandContentId() != null) {
				channelUrls = content.getOnDemandContentId();
				channelType = 12;
			} else
			{
				channelUrls = null;
				channelType = 0;
			}
		} else
		{
			channelUrls = null;
			channelType = 0;
		}

		if (channelUrls == null && contentGroup != null && contentGroup.backdropsCount > 0)
		{
			if (contentGroup.backdropsId != null)
			{
				channelUrls = contentGroup.backdropsId;
				channelType = 10;
			} else if (contentGroup.onDemandContentId != null)
			{
				channelUrls = contentGroup.onDemandContentId;
				channelType = 12;
			}
		}

		if (channelUrls == null)
			return null;
		else
			return new ChannelUrls(channelUrls, channelType, 1);
	}

	/**
	 * A movie takes precedence over a series. For a movie, the lines are the genres and then
	 * "country year". A country without a year leaves a trailing space, as in "IT ". For a series,
	 * the episode data overrides the passed-in title and numbers. Each appended part ends with a
	 * newline.
	 */
	private static StringBuilder buildDescription(Context context, Movie movie, Serie serie, String episodeTitle, Integer episodeNumber, Integer seasonNumber)
	{
		StringBuilder sb = new StringBuilder();

		if (movie != null) {
			List<Genre> genres = movie.getGenres();

			if (genres != null && genres.size() > 0) {
				sb.append(GenreFormatter.format(genres));
				sb.append("\n");
			}

			String movieInfo = "";
			if (!TextUtils.isEmpty(movie.getCountry()))
				movieInfo += movie.getCountry() + " ";

			if (movie.getProductionYear() != null)
				movieInfo += movie.getProductionYear();

			if (movieInfo.length() > 0) {
				sb.append(movieInfo);
				sb.append("\n");
			}
		} else if (serie != null) {
			// The title is replaced only by a non-empty episode title, but both numbers are
			// replaced whenever an episode exists, even by nulls.
			if (serie.getEpisode() != null && !TextUtils.isEmpty(serie.getEpisode().getTitle()))
				episodeTitle = serie.getEpisode().getTitle();

			if (serie.getEpisode() != null) {
				seasonNumber = serie.getEpisode().getSeasonNumber();
				episodeNumber = serie.getEpisode().getNumber();
			}
		}

		if (!TextUtils.isEmpty(episodeTitle)) {
			sb.append(episodeTitle);
			sb.append("\n");
		}

		if (appendSeasonEpisode(sb, seasonNumber, episodeNumber)) {
			sb.append("\n");
		}

		return sb;
	}

	/**
	 * Appends the season and episode text and returns whether anything was added. Examples: season
	 * 2 with episode 5 gives "Stagione 2 Episodio 5", episode only gives "Episodio 5", and both
	 * null appends nothing and returns false.
	 */
	private static boolean appendSeasonEpisode(StringBuilder sb, Integer seasonNumber, Integer episodeNumber)
	{
		if (seasonNumber == null && episodeNumber == null)
			return false;

		if (seasonNumber != null) {
			sb.append("Stagione ");
			sb.append(seasonNumber);
		}
		if (episodeNumber != null) {
			if (seasonNumber != null) {
				sb.append(" ");
			}
			sb.append("Episodio ");
			sb.append(episodeNumber);
		}
		return true;
	}

	@Override
	public boolean isOnDemandContent()
	{
		return true;
	}
}
