/*
 * Opens a live channel page. The channel id from the intent drives a lookup of channel info, which
 * is zipped with the browser script from getScriptSource; when both arrive, on the main thread,
 * the scripts are injected into the page view and the channel page is loaded. Casting is forced
 * off and a custom player flag is set in the intent before the base class reads it, and the
 * pending subscription is dropped in onDestroy.
 */
package it.ixnenex.sgtv.ui;

import android.os.Bundle;
import android.text.TextUtils;

import unnamed.AppScreen;
import unnamed.AppLog;
import unnamed.BaseActivity;
import unnamed.LiveChannelRepository;
import it.ixnenex.sgtv.model.v2.LiveChannelInfo;
import androidx.core.util.Pair;
import rx.functions.Action1;
import rx.Observable;
import rx.Subscription;
import unnamed.Scheduler;
import unnamed.UiSchedulers;

public class LiveChannelWebViewActivity extends FullscreenVideoWebViewActivity {

    private int channelId;
    private String liveTitle;
    private Subscription channelSubscription;

    /**
     * Reports the screen with the live title and channel id read in onCreate.
     */
    private final BaseActivity.EventLogger logListener = new EventLogger() {
        @Override
        public void logEvents(AppScreen screen) {
            screen.track(liveTitle, channelId);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setEventLogger(logListener);
        liveTitle = getIntent().getStringExtra("extra_live_title");
        getIntent().getStringExtra("extra_live_url");
        channelId = getIntent().getIntExtra("extra_channel_id", -1);

        // With no channel id (default -1), super.onCreate is still called because Android requires
        // it in every onCreate, then the activity finishes without loading anything.
        if (channelId == -1) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        // zip emits only after both the channel info and the script have arrived; an error from
        // either source is logged, and no page is loaded.
        channelSubscription = Observable.zip(LiveChannelRepository.get(this).getChannel(channelId), getScriptSource(), Pair::create)
                .doOnError((Action1<Throwable>) t -> logError(t))
                .observeOn(UiSchedulers.mainThread())
                .subscribe(result -> onChannelInfo(result), Scheduler.io());

        // Written before super.onCreate because the base class reads castEnabled from the intent
        // there, so casting is always off on this screen.
        getIntent().putExtra("customVideoPlayerEnabled", true);
        getIntent().putExtra("castEnabled", false);
        super.onCreate(savedInstanceState);

        // If the base setup left the activity finishing, it stops before setting the screen name.
        if (isFinishing()) {
            finish();
            return;
        }
        setScreenName(liveTitle);
    }

    @Override
    protected void onDestroy() {
        // Stops results reaching a destroyed activity and, through the script emitter's
        // cancellation, cancels a script download still in flight.
        if (channelSubscription != null) {
            channelSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private static void logError(Throwable throwable) {
        AppLog.e("LiveChannelWebViewActivity", "liveChannelInfo error", throwable);
    }

    private void onChannelInfo(Pair<LiveChannelInfo, String> channelPair) {
        loadChannel(channelPair.first, channelPair.second);
    }

    @Override
    public AppScreen.AppSection getSection() {
        return AppScreen.AppSection.live_webview;
    }

    /**
     * The shared script is injected first, then the channel's own script if it has one, and the
     * page URL is loaded last with no referer.
     */
    private void loadChannel(final LiveChannelInfo channel, final String script) {
        webView.injectScript(script);

        final String jsToInject = channel.getJsToInject();
        if (!TextUtils.isEmpty(jsToInject)) {
            webView.injectScript(jsToInject);
        }
        loadUrl(channel.getPageUrl(), null);
    }
}
