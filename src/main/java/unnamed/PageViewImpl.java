/*
 * Hosts a WebView in a FrameLayout together with a hidden media-controls overlay. Scripts given to
 * injectScript are kept and run again after every page finishes loading. The page's helper script
 * calls back through MediaBridge, whose reports are posted to the main thread to update the
 * controls and the listener. Full-screen video from the WebChromeClient is placed between the
 * WebView and the controls, and the controls' buttons become JavaScript commands on window.SGTV.
 * Navigation is filtered by isAllowedHost.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import it.ixnenex.fullscreenvideowebview.widget.MediaControlsLayout;
import it.ixnenex.sgtv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PageView on a WebView. The injected scripts run on each loaded page; the helper script reports
 * the page's media through the "SGTVMedia" interface and obeys window.SGTV commands. When the page
 * goes full screen (its video's own full screen), the video is shown with MediaControlsLayout over
 * it, whose buttons drive the page's player.
 */
public class PageViewImpl implements PageView, MediaControlsLayout.ControlsListener {
    private final Activity activity;
    private final FrameLayout root;
    private final WebView webView;
    private final MediaControlsLayout controls;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Every injected script, in order; they are replayed on each onPageFinished, so they also run
     * on pages reached by navigation.
     */
    private final List<String> scripts = new ArrayList<>();
    private Listener listener;
    private CastListener castListener;
    private boolean castEnabled;
    /**
     * False from onPageStarted until onPageFinished; injectScript runs a script at once only when
     * this is true, and otherwise leaves it for the replay.
     */
    private boolean pageLoaded;
    /**
     * Both fields are non-null only while the page is in full screen; handleBackPress and
     * onWindowFocusChanged test fullscreenView for that.
     */
    private View fullscreenView;
    private WebChromeClient.CustomViewCallback fullscreenCallback;
    /**
     * The last media reported by the helper script, or an error request after onMediaError; null
     * until the first report.
     */
    private MediaRequest media;
    private String pageHost;
    private List<String> relatedHosts;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PageViewImpl(Activity activity) {
        this.activity = activity;
        root = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.addJavascriptInterface(new MediaBridge(), "SGTVMedia");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageLoaded = false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, android.webkit.WebResourceRequest request) {
                // Returning true cancels the navigation, so a link to a host that is not allowed
                // simply does nothing.
                return !isAllowedHost(request.getUrl().getHost());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                for (String script : scripts) view.evaluateJavascript(script, null);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                enterFullscreen(view, callback);
            }

            @Override
            public void onHideCustomView() {
                leaveFullscreen();
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated with root as parent for its layout params but not attached; it is added after
        // the WebView so it draws above it, and stays GONE until full screen.
        controls = (MediaControlsLayout) LayoutInflater.from(activity).inflate(R.layout.media_controls, root, false);
        controls.setListener(this);
        controls.setCastButtonVisible(false);
        controls.setVisibility(View.GONE);
        root.addView(controls);
    }

    @Override public boolean isReady() { return true; }

    @Override public View getView() { return root; }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        pageHost = android.net.Uri.parse(url).getHost();
        webView.loadUrl(url, headers);
    }

    /** Once set, the page navigates only within its own host and these (and their subdomains). */
    @Override public void setRelatedHosts(List<String> hosts) { relatedHosts = new ArrayList<>(hosts); }

    boolean isAllowedHost(String host) {
        // A null relatedHosts lifts every restriction. Example: page host a.com with related
        // [b.com] allows a.com, b.com and x.b.com but not notb.com, because a subdomain must end
        // with ".b.com".
        if (relatedHosts == null || host == null || host.equals(pageHost)) return true;
        for (String related : relatedHosts) {
            if (host.equals(related) || host.endsWith("." + related)) return true;
        }
        return false;
    }

    @Override
    public void injectScript(String script) {
        scripts.add(script);
        // The script is added to the list even when it runs now, so it also runs again on the next
        // page.
        if (pageLoaded) webView.evaluateJavascript(script, null);
    }

    @Override public void setListener(Listener listener) { this.listener = listener; }

    @Override public void setCastListener(CastListener listener) { this.castListener = listener; }

    @Override
    public void setCastEnabled(boolean enabled) {
        castEnabled = enabled;
        controls.setCastButtonVisible(enabled);
    }

    @Override public boolean isCastAvailable() { return castEnabled && media != null && !media.isError(); }

    @Override
    public void openCastMenu() {
        // Without media the listener gets an error request with a null URL, so it never receives
        // null.
        if (castListener != null) castListener.onCastRequested(media != null ? media : new MediaRequest(null, -1, true, false));
    }

    @Override public void stopCasting() { command("setPaused(true)"); }

    @Override public void setUserAgent(String userAgent) { webView.getSettings().setUserAgentString(userAgent); }

    @Override public String getUserAgent() { return webView.getSettings().getUserAgentString(); }

    @Override public String getCookies(String url) { return CookieManager.getInstance().getCookie(url); }

    @Override
    public boolean handleBackPress() {
        if (fullscreenView != null) {
            // Full screen is left before any history step, and the WebView is told through its
            // callback.
            onFullscreenExit();
            return true;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && fullscreenView != null) {
            // Immersive flags can be cleared while the window lacks focus, so they are set again
            // whenever focus returns in full screen.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        fullscreenView = view;
        fullscreenCallback = callback;
        // Index 1 puts the video above the WebView at index 0 and below the controls, which move
        // up to index 2.
        root.addView(view, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controls.setVisibility(View.VISIBLE);
        onWindowFocusChanged(true);
        if (listener != null) listener.onFullscreenChanged(true);
    }

    private void leaveFullscreen() {
        // Guards against a second call, for example onHideCustomView arriving after
        // onFullscreenExit has already left.
        if (fullscreenView == null) return;
        root.removeView(fullscreenView);
        fullscreenView = null;
        fullscreenCallback = null;
        controls.setVisibility(View.GONE);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (listener != null) listener.onFullscreenChanged(false);
    }

    private void command(String call) {
        // The && guard makes the command do nothing on a page where the helper script has not
        // defined window.SGTV.
        webView.evaluateJavascript("window.SGTV && SGTV." + call, null);
    }

    @Override
    public void onFullscreenExit() {
        // Read before leaveFullscreen clears the field; the WebView is then told the custom view
        // is hidden, and its onHideCustomView finds nothing left to undo.
        WebChromeClient.CustomViewCallback callback = fullscreenCallback;
        leaveFullscreen();
        if (callback != null) callback.onCustomViewHidden();
    }

    @Override public void onSeek(int position) { command("seek(" + position + ")"); }

    @Override public void onPlayPause(boolean paused) { command("setPaused(" + paused + ")"); }

    @Override public void onSkipNext() { command("skip(10)"); }

    @Override public void onSkipPrevious() { command("skip(-10)"); }

    @Override public void onCast() { openCastMenu(); }

    @Override public void onVolumeClick() { command("toggleMute()"); }

    /** What the helper script reports from the page, handed on on the main thread. */
    class MediaBridge {
        @JavascriptInterface
        public void onMedia(String url, double duration, boolean live) {
            // JavascriptInterface methods are called off the main thread, so every report is
            // posted to the main Handler before it touches views or fields.
            main.post(() -> {
                // A report for the URL already held counts as an update; any other URL, or the
                // first report, counts as newly detected.
                boolean same = media != null && url.equals(media.getUrl());
                media = new MediaRequest(url, (long) duration, false, live);
                // A negative or infinite duration, such as a live stream may report, becomes -1
                // for the controls; otherwise it is truncated to int, so 93.7 becomes 93.
                controls.setDuration(duration < 0 || Double.isInfinite(duration) ? -1 : (int) duration);
                if (listener == null) return;
                if (same) listener.onMediaUpdated(media);
                else listener.onMediaDetected(media);
            });
        }

        @JavascriptInterface
        public void onMediaError(String url) {
            main.post(() -> {
                // An error is always reported as newly detected, and isCastAvailable returns false
                // while the error is held.
                media = new MediaRequest(url, -1, true, false);
                if (listener != null) listener.onMediaDetected(media);
            });
        }

        @JavascriptInterface
        public void onState(boolean paused, boolean loading, boolean muted, double position) {
            main.post(() -> {
                controls.setLoading(loading);
                controls.setPaused(paused);
                controls.setVolumeButtonMuted(muted);
                controls.setCurrentTime((int) position);
            });
        }
    }
}
