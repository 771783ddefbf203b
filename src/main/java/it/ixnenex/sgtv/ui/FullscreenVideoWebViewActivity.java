/*
 * Hosts a web page full screen and, when casting is enabled, tracks the media the page reports so
 * it can offer to send it to a nearby cast device. The page view reports detected or updated media
 * through a listener. Each new URL is probed by MediaResolver over an HTTP client that adds the
 * activity's user agent and the page's cookies, and the result is kept as ResolvedMedia under a
 * shared lock. tryAutoCast opens the device chooser once the current media is resolved, a device
 * is listed and the page says casting is available. Devices come from a DeviceFinder that runs
 * from onResume to onPause, and a URL passed to loadUrl before the page view is ready is held
 * until initWebView.
 */
package it.ixnenex.sgtv.ui;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import unnamed.AppLog;
import unnamed.BaseActivity;
import it.ixnenex.isstreaming.cast.CastManager;
import it.ixnenex.isstreaming.cast.CastTarget;
import okhttp3.Callback;
import unnamed.ChoiceDialog;
import unnamed.DeviceAdapter;
import it.ixnenex.isstreaming.cast.DeviceFinder;
import it.ixnenex.isstreaming.cast.DeviceFinders;
import it.ixnenex.isstreaming.cast.DeviceListener;
import unnamed.DialogFactory;
import rx.Emitter;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import unnamed.MediaRequest;
import unnamed.MediaResolver;
import unnamed.PageView;
import unnamed.PageViewImpl;
import unnamed.PendingContent;
import rx.Observable;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import unnamed.ApiConfig;
import unnamed.ServiceProvider;
import unnamed.UserAgents;

/**
 * Subclasses hook in through onPageReady, onCastStarted, findResolvedMedia, canCastDirectly and
 * createCastRequest, and may override readUserAgent and isOnDemandContent.
 */
public abstract class FullscreenVideoWebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    @BindView(R.id.toolbar_container)
    ViewGroup mToolbarContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.progress)
    MaterialProgressBar mProgressBar;

    /**
     * Volatile because the resolver's interceptor reads it on network threads while the UI thread
     * replaces it in setUserAgent and initWebView.
     */
    private volatile String userAgent;

    /**
     * Stays false until initWebView finishes, so the interceptor adds no Cookie header before the
     * page view is attached.
     */
    private volatile boolean cookiesEnabled;

    protected PageView webView;
    protected MediaResolver mediaResolver;

    private PendingContent pendingContent;
    private DeviceFinder deviceFinder;

    private boolean castEnabled;
    /**
     * Set only when tryAutoCast actually opened the chooser, and cleared on leaving fullscreen or
     * in dismissDeviceDialog, so the chooser opens by itself at most once in that span.
     */
    private boolean dialogShown;
    /**
     * showDeviceDialog builds a dialog only while this is true, that is between onResume and
     * onPause.
     */
    private boolean resumed;

    private ChoiceDialog deviceDialog;
    private ArrayAdapter<CastTarget> deviceAdapter;

    protected boolean trackEvents;

    /**
     * Guards pendingMedia and resolvedMedia, which are shared between the page listener and the
     * resolver callback; the callback hands UI work back through runOnUiThread.
     */
    private final Object lock = new Object();

    /**
     * Latest request sent to the resolver; a probe result is accepted only for this URL.
     */
    private MediaRequest pendingMedia;
    /**
     * Last media the page reported, recorded even when casting is off.
     */
    private MediaRequest currentMedia;
    /**
     * Probe result for pendingMedia, or null while a probe is running.
     */
    private ResolvedMedia resolvedMedia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the HTTP client is built so the interceptor has it from the first request.
        this.userAgent = readUserAgent();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.deviceFinder = DeviceFinders.get(this);
        // Every resolver request passes through this interceptor, which reads userAgent and
        // cookiesEnabled at call time, so later changes take effect without rebuilding the client.
        mediaResolver = new MediaResolver(ServiceProvider.get()
                .client()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        String currentUserAgent = userAgent;
                        // A null or empty user agent leaves the request's own User-Agent header
                        // unchanged.
                        if (!TextUtils.isEmpty(currentUserAgent)) {
                            String fixedUserAgent = UserAgents.fix(currentUserAgent);
                            // When UserAgents.fix changes the value, both forms are logged and the
                            // changed one is sent.
                            if (!currentUserAgent.equals(fixedUserAgent)) {
                                AppLog.w(TAG, "Original user agent has been fixed. Original: " + currentUserAgent + " - Fixed: " + fixedUserAgent);
                            }
                            requestBuilder.header("User-Agent", fixedUserAgent);
                        }
                        if (cookiesEnabled) {
                            // Cookies are looked up for the exact URL being requested, so the
                            // probe carries the page's session for that site.
                            String cookies = webView.getCookies(chain.request().url()
                                    .toString());
                            if (!TextUtils.isEmpty(cookies)) {
                                requestBuilder.header("Cookie", cookies);
                            }
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build());
        // Defaults to false; then media is still recorded in currentMedia but never resolved or
        // offered for casting.
        this.castEnabled = getIntent().getBooleanExtra("castEnabled", false);

        setContentView(R.layout.activity_fullscreen_webview);
        ButterKnife.bind(this);

        setupToolbar();
        setupProgressBar();
        // Starts at 5 of 100 so a sliver of progress shows before the page reports any.
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(5);

        PageView.Listener pageViewlistener = new PageView.Listener() {
            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                // Entering fullscreen may open the chooser by itself; leaving it clears
                // dialogShown so the next fullscreen can do so again.
                if (fullscreen) {
                    tryAutoCast();
                } else {
                    dialogShown = false;
                }
                mToolbarContainer.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onMediaDetected(MediaRequest mediaRequest) {
                // Recorded before the castEnabled check so onMediaUpdated can still match this URL
                // when casting is off.
                currentMedia = mediaRequest;
                if (!castEnabled) {
                    return;
                }

                // An error request closes any open chooser and starts no probe.
                if (mediaRequest.isError()) {
                    dismissDeviceDialog();
                    return;
                }

                synchronized (lock) {
                    pendingMedia = mediaRequest;
                    // Same URL already resolved with a known MIME type: the result is reused
                    // without a new probe. A failed probe leaves mimeType null, so that URL is
                    // probed again.
                    if (resolvedMedia != null && resolvedMedia.url.equals(mediaRequest.getUrl()) && resolvedMedia.mimeType != null) {
                        tryAutoCast();
                        return;
                    }
                    // Otherwise the old result is dropped first, so tryAutoCast and
                    // onCastRequested cannot use it until the new probe answers.
                    dismissDeviceDialog();
                    resolvedMedia = null;

                    // The callback holds the activity weakly, so a probe still running does not
                    // keep a finished activity in memory.
                    mediaResolver.resolve(mediaRequest.getUrl(), true, new MediaResolverCallback(FullscreenVideoWebViewActivity.this));
                }
            }

            @Override
            public void onMediaUpdated(MediaRequest mediaRequest) {
                synchronized (lock) {
                    // An update for the pending URL replaces it so onMediaResolved picks up the
                    // newer duration; with nothing pending, an update for the current URL is
                    // handled as a fresh detection. Java monitors are reentrant, so
                    // onMediaDetected can take the lock again here.
                    if (pendingMedia != null && pendingMedia.getUrl().equals(mediaRequest.getUrl())) {
                        pendingMedia = mediaRequest;
                    } else if (pendingMedia == null && currentMedia != null && currentMedia.getUrl().equals(mediaRequest.getUrl())) {
                        onMediaDetected(mediaRequest);
                    }

                    // ResolvedMedia.duration is mutable so later duration reports reach a result
                    // that is already stored.
                    if (resolvedMedia != null && resolvedMedia.url.equals(mediaRequest.getUrl())) {
                        resolvedMedia.duration = mediaRequest.getDuration();
                    }
                }
            }

            @Override
            public void onProgressChanged(int newProgress) {
                // The bar hides at 100 and shows again for any lower value, such as at the start
                // of a new load.
                mProgressBar.setVisibility((newProgress == 100) ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        };
        webView = new PageViewImpl(this);
        webView.setCastListener(new PageView.CastListener() {
            @Override
            public void onCastRequested(MediaRequest mediaRequest) {
                // Casting requested from inside the page gets a toast for an error request, a
                // different toast when its URL has no probe result, and the chooser otherwise.
                if (mediaRequest.isError()) {
                    Toast.makeText(FullscreenVideoWebViewActivity.this, R.string.error_casting_video, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                synchronized (lock) {
                    if (resolvedMedia == null || !resolvedMedia.url.equals(mediaRequest.getUrl())) {
                        Toast.makeText(FullscreenVideoWebViewActivity.this, R.string.error_casting_video_not_resolved, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
                showDeviceDialog();
            }
        });

        // The adapter's context is wrapped in a light AppCompat theme, and the chooser is built
        // from that context so its rows use the same theme.
        deviceAdapter = new DeviceAdapter(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
        webView.setListener(pageViewlistener);
        // initWebView runs here only when the page view reports ready at once.
        if (webView.isReady()) {
            initWebView();
        }
    }

    protected Observable<String> getScriptSource() {
        // Each subscription starts its own download. BUFFER keeps the emitted script if the
        // subscriber is not ready for it yet.
        return Observable.create(this::fetchScript, Emitter.BackpressureMode.BUFFER);
    }

    private void fetchScript(@NonNull Emitter<String> emitter) {
        // The script URL comes from ApiConfig.baseUrl plus build, platform and Android API level
        // query parameters.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(ApiConfig.baseUrl + "resources/js/isbrowser.min.js")
                .newBuilder();
        urlBuilder.addQueryParameter("build", String.valueOf(500137));
        urlBuilder.addQueryParameter("platform", "android");
        urlBuilder.addQueryParameter("androidApi", String.valueOf(Build.VERSION.SDK_INT));
        Request request = new Request.Builder().url(urlBuilder.build())
                .build();
        Call call = ServiceProvider.get().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                emitter.onError(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // A successful response emits the body once and completes; any other status
                    // emits an error. The response is closed in the finally block either way.
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        emitter.onNext(result);
                        emitter.onCompleted();
                    } else {
                        emitter.onError(new Exception("unsuccesful response"));
                    }
                } finally {
                    response.close();
                }
            }
        });
        // Unsubscribing cancels the HTTP call if it is still running.
        emitter.setCancellation(call::cancel);
    }

    private void onMediaResolved(String url, String mimeType, long size) {
        synchronized (lock) {
            // A result for any URL other than the pending one is dropped, so a late answer for
            // earlier media cannot overwrite newer media. The duration is copied from pendingMedia
            // at this moment.
            if (url.equals(pendingMedia.getUrl())) {
                resolvedMedia = new ResolvedMedia(url, mimeType, size, pendingMedia.getDuration());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tryAutoCast();
                    }
                });
            }
        }
    }

    /**
     * The cast flag and any given user agent are pushed to the page view first, then the user
     * agent is read back so userAgent holds the page's effective value even when none was given.
     * The view is then added full size, pending content is loaded, cookies are enabled for the
     * resolver, and the onPageReady hook runs last.
     */
    private void initWebView() {
        webView.setCastEnabled(castEnabled);
        if (userAgent != null) {
            webView.setUserAgent(userAgent);
        }
        userAgent = webView.getUserAgent();

        FrameLayout mainContainer = (FrameLayout) findViewById(R.id.main_container);
        mainContainer.addView(webView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadPendingContent();
        cookiesEnabled = true;
        onPageReady();
    }

    protected void onPageReady() {

    }

    /** Whether the page plays an on-demand video rather than a live channel. */
    public boolean isOnDemandContent() {
        return false;
    }

    /**
     * An empty URL is logged and ignored. Otherwise the content is loaded now if the page view is
     * ready, or held for initWebView; a second call before then replaces the first.
     */
    public void loadUrl(String url, String referer) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "can't load content into webview: url must be not null");
            return;
        }

        this.pendingContent = new PendingContent(url, referer);
        if (webView != null && webView.isReady()) {
            loadPendingContent();
        }
    }

    public void loadPendingContent() {
        if (pendingContent == null) {
            Log.w(TAG, "can't load content into webview: PendingUrl is still null");
            return;
        }

        // A Referer header is sent only when one was given. The pending content is cleared after
        // loading so it loads only once.
        Map<String, String> headers = new HashMap<>();
        if (pendingContent.referer != null) {
            headers.put("Referer", pendingContent.referer);
        }
        this.webView.loadUrl(pendingContent.url, headers);
        pendingContent = null;
    }

    private void tryAutoCast() {
        // The chooser opens only if it has not already opened by itself, casting is on, the stored
        // result matches the page's current URL, at least one device is listed and the page
        // reports casting available. dialogShown is set only when a dialog really opened, not
        // while paused or when one is already showing.
        if (dialogShown || !castEnabled) {
            return;
        }

        synchronized (lock) {
            if (currentMedia != null && resolvedMedia != null && resolvedMedia.url.equals(currentMedia.getUrl())) {
                if (deviceAdapter.getCount() > 0 && webView.isCastAvailable()) {
                    boolean shown = showDeviceDialog();
                    if (shown) {
                        dialogShown = true;
                    }
                }
            }
        }
    }

    public void setUserAgent(String userAgent) {
        // Kept for the interceptor at once; pushed to the page view only when it is ready,
        // otherwise initWebView applies it.
        this.userAgent = userAgent;
        if (webView.isReady()) {
            webView.setUserAgent(userAgent);
        }
    }

    protected String readUserAgent() {
        return getIntent().getStringExtra("userAgent");
    }

    /**
     * Returns false while paused or when a chooser is already open.
     */
    private boolean showDeviceDialog() {
        if (resumed && deviceDialog == null) {
            deviceDialog = new ChoiceDialog.ChoiceDialogBuilder(deviceAdapter.getContext()).setTitle("Trasmetti a")
                    .setAdapter(deviceAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On a tap, findResolvedMedia picks the media for the chosen device;
                            // null does nothing. A null MIME type, as stored after a failed probe,
                            // or media the device can take is cast at once after stopping the
                            // page's own casting; other media only shows a loading dialog.
                            CastTarget target = deviceAdapter.getItem(which);
                            synchronized (lock) {
                                ResolvedMedia media = findResolvedMedia(target);
                                if (media == null) {
                                    return;
                                }

                                if (media.mimeType == null || canCastDirectly(target, media)) {
                                    webView.stopCasting();
                                    CastManager.get().start(createCastRequest(target, media));
                                    onCastStarted();
                                } else {
                                    showLoadingDialog();
                                }
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the field on dismiss lets the next showDeviceDialog build a
                            // new chooser.
                            deviceDialog = null;
                        }
                    })
                    .create();
            deviceDialog.show();
            return true;
        }
        return false;
    }

    private ChoiceDialog loadingDialog = null;

    protected void showLoadingDialog() {
        loadingDialog = DialogFactory.createProgressDialog(this, true, null);
        loadingDialog.show();
    }

    protected CastManager.Request createCastRequest(CastTarget target, ResolvedMedia resolvedMedia) {
        // Built from the resolved URL, MIME type, size and duration, the page view's current user
        // agent and trackEvents; the remaining arguments are fixed constants.
        return new CastManager.Request(target, "", resolvedMedia.url, resolvedMedia.mimeType, resolvedMedia.size, resolvedMedia.duration, false, null, webView.getUserAgent(), null, trackEvents);
    }

    protected boolean canCastDirectly(CastTarget target, ResolvedMedia resolvedMedia) {
        if (target == null || resolvedMedia == null) {
            return false;
        }
        // First rule: the device supports the MIME type and, if it requires a duration, the size
        // is not -1. Example: a supported type with size -1 on such a device fails here and is
        // accepted only by the second rule, which needs a media MIME type and a device that
        // supports transcoding.
        if (target.supportsMime(resolvedMedia.mimeType) && (!target.requiresDuration() || (target.requiresDuration() && resolvedMedia.size != -1))) {
            return true;
        }
        if (CastManager.isMediaMime(resolvedMedia.mimeType) && target.supportsTranscoding()) {
            return true;
        }
        return false;
    }

    /**
     * Ignores the device and returns the single stored result; subclasses may choose media per
     * device.
     */
    protected ResolvedMedia findResolvedMedia(CastTarget target) {
        return resolvedMedia;
    }

    protected void onCastStarted() {

    }

    private void dismissDeviceDialog() {
        // Also re-arms automatic opening, so tryAutoCast can show the chooser again after a device
        // change or new media.
        dialogShown = false;
        if (deviceDialog != null) {
            deviceDialog.dismiss();
            deviceDialog = null;
        }
    }

    /**
     * A new device may open the chooser at once. Removing the last device, or clearing all of
     * them, closes it.
     */
    private final DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDeviceAdded(CastTarget target) {
            deviceAdapter.add(target);
            tryAutoCast();
        }

        @Override
        public void onDeviceRemoved(CastTarget target) {
            deviceAdapter.remove(target);
            if (deviceAdapter.getCount() == 0) {
                dismissDeviceDialog();
            }
        }

        @Override
        public void onDevicesCleared() {
            deviceAdapter.clear();
            dismissDeviceDialog();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The listener is attached before start so no device event is missed, then devices already
        // known are added to the adapter.
        deviceFinder.setListener(deviceListener);
        deviceFinder.start();
        deviceAdapter.addAll(deviceFinder.getDevices());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the chooser, empties the adapter and stops discovery; resumed goes false last so
        // no dialog opens while paused.
        dismissDeviceDialog();
        deviceAdapter.clear();
        deviceFinder.setListener(null);
        deviceFinder.stop();
        resumed = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the cast action asks the page view to open its own cast
        // menu.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_cast) {
            webView.openCastMenu();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The page view gets the back press first; the activity handles it only when the page view
        // does not consume it.
        if (webView.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        webView.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A loading dialog still open when the activity stops is dismissed and dropped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Probe result for one URL. After a failed probe mimeType is null and size is -1; duration is
     * mutable so onMediaUpdated can refresh it.
     */
    public static class ResolvedMedia {
        public final String url;
        public final String mimeType;
        public final long size;
        public long duration;

        public ResolvedMedia(String url, String mimeType, long size, long duration) {
            this.url = url;
            this.mimeType = mimeType;
            this.size = size;
            this.duration = duration;
        }
    }

    /**
     * Static and holding only a weak reference, so the resolver cannot keep the activity alive;
     * once the activity is gone both results are ignored.
     */
    static class MediaResolverCallback implements MediaResolver.Callback {
        final WeakReference<FullscreenVideoWebViewActivity> activityRef;

        private MediaResolverCallback(FullscreenVideoWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResolved(String url, String mimeType, long size) {
            FullscreenVideoWebViewActivity activity = activityRef.get();
            if (activity == null)
                return;

            AppLog.d(TAG, "onUrlMimeTypeAndSizeResolved " + url + " mimeType " + mimeType + " size " + size);
            activity.onMediaResolved(url, mimeType, size);
        }

        @Override
        public void onError(String url, Exception e) {
            FullscreenVideoWebViewActivity activity = activityRef.get();
            if (activity == null)
                return;

            AppLog.e(TAG, "onUrlMimeTypeAndSizeResolveError " + url, e);
            // An error is passed on as a result with a null MIME type and size -1, so the chooser
            // can still offer the raw URL, which the click handler casts at once.
            activity.onMediaResolved(url, null, -1);
        }
    }
}
