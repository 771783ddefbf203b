/*
 * Stand-in (see RemoteDevice) for casting a media URL to a device: the device "plays" the request
 * (RemotePlayer reports its state), and the manager keeps what each cast asked for.
 */
package it.ixnenex.isstreaming.cast;

import java.util.ArrayList;
import java.util.List;

public class CastManager {
    private static final CastManager INSTANCE = new CastManager();
    private final List<Request> started = new ArrayList<>();

    public static CastManager get() {
        return INSTANCE;
    }

    public static boolean isMediaMime(String mimeType) {
        if (mimeType == null) return false;
        String m = mimeType.toLowerCase();
        return m.startsWith("video/") || m.startsWith("audio/") || m.contains("mpegurl");
    }

    public void start(Request request) {
        started.add(request);
        RemotePlayer player = new RemotePlayer(request.target, request.title, request.subtitle);
        RemotePlayerManager.getInstance().setCurrentPlayer(player);
        player.play(request.url);
    }

    /** The casts started so far, oldest first. */
    public List<Request> getStarted() {
        return started;
    }

    public static class Request {
        public final CastTarget target;
        public final String title;
        public final String url;
        public final String mimeType;
        public final long size;
        public final long duration;
        public final boolean live;
        public final String subtitle;
        public final String userAgent;
        public final String referer;
        public final boolean trackEvents;

        public Request(CastTarget target, String title, String url, String mimeType, long size, long duration,
                       boolean live, String subtitle, String userAgent, String referer, boolean trackEvents) {
            this.target = target;
            this.title = title;
            this.url = url;
            this.mimeType = mimeType;
            this.size = size;
            this.duration = duration;
            this.live = live;
            this.subtitle = subtitle;
            this.userAgent = userAgent;
            this.referer = referer;
            this.trackEvents = trackEvents;
        }
    }
}
