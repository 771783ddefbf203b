package unnamed;

/** A media source that a page plays, as the page reports it (duration in seconds, -1 unknown). */
public class MediaRequest {
    private final String url;
    private final long duration;
    private final boolean error;
    private final boolean live;

    public MediaRequest(String url, long duration, boolean error, boolean live) {
        this.url = url;
        this.duration = duration;
        this.error = error;
        this.live = live;
    }

    public String getUrl() { return url; }
    public long getDuration() { return duration; }
    public boolean isError() { return error; }
    public boolean isLive() { return live; }
}
