package unnamed;

/**
 * Body of deeplink/url-to-app: the web address of the site to open in the app.
 */
public class DeepLinkRequest {
    public final String url;

    public DeepLinkRequest(String url) {
        this.url = url;
    }
}
