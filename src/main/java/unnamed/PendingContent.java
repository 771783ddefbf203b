package unnamed;

/** A URL (and its referer) kept until the page view is ready to load it. */
public class PendingContent {
    public final String url;
    public final String referer;

    public PendingContent(String url, String referer) {
        this.url = url;
        this.referer = referer;
    }
}
