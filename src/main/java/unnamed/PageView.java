/*
 * Contract for a full-screen web page host. Callers load a URL with headers, inject scripts, limit
 * navigation to related hosts and drive casting. Listener receives full-screen changes, detected
 * or updated media and load progress, and CastListener receives cast requests.
 */
package unnamed;

import android.view.View;

import java.util.Map;

/** A web page shown full screen, watched for the media it plays, with the page's own controls. */
public interface PageView {
    boolean isReady();

    View getView();

    void loadUrl(String url, Map<String, String> headers);

    void injectScript(String script);

    void setRelatedHosts(java.util.List<String> hosts);

    void setListener(Listener listener);

    void setCastListener(CastListener listener);

    void setCastEnabled(boolean enabled);

    boolean isCastAvailable();

    void openCastMenu();

    void stopCasting();

    void setUserAgent(String userAgent);

    String getUserAgent();

    String getCookies(String url);

    /**
     * Returns true when it consumed the back press, and false to let the caller handle it.
     */
    boolean handleBackPress();

    void onWindowFocusChanged(boolean hasFocus);

    interface Listener {
        void onFullscreenChanged(boolean fullscreen);

        void onMediaDetected(MediaRequest mediaRequest);

        void onMediaUpdated(MediaRequest mediaRequest);

        void onProgressChanged(int newProgress);
    }

    interface CastListener {
        void onCastRequested(MediaRequest mediaRequest);
    }
}
