/*
 * Stand-in for the streaming library's cast manager (see RemoteDevice): a cast is handed to the
 * app's remote playback screen as SessionHolder's session, and that screen plays it on the device.
 */
package it.ixnenex.isstreaming.cast;

import android.os.Parcelable;

import unnamed.SessionHolder;

public class CastManager {
    private static final CastManager INSTANCE = new CastManager();

    public static CastManager get() {
        return INSTANCE;
    }

    public static boolean isMediaMime(String mimeType) {
        if (mimeType == null) return false;
        String m = mimeType.toLowerCase();
        return m.startsWith("video/") || m.startsWith("audio/") || m.contains("mpegurl");
    }

    public void start(Request request) {
        SessionHolder.Session session = new SessionHolder.Session();
        session.device = request.target;
        session.url = request.url;
        session.title = request.title;
        session.cookie = request.cookies;
        session.userAgent = request.userAgent;
        session.audioGroup = request.mimeType;
        session.savedState = request.playbackData;
        session.audioOnly = request.trackEvents;
        SessionHolder.getInstance().setSession(session);
    }

    public static class Request {
        public final CastTarget target;
        public final String title;
        public final String url;
        public final String mimeType;
        public final long size;
        public final long duration;
        /** Whether the media's server lets a receiver on another origin fetch it. */
        public final boolean allowCrossOrigin;
        /** The page's cookies for the media URL, sent along by the device. */
        public final String cookies;
        public final String userAgent;
        /** What the app shows about the cast (title, description, backdrop), or null. */
        public final Parcelable playbackData;
        /** Whether a playlist's variants with an associated audio group are left out. */
        public final boolean trackEvents;

        public Request(CastTarget target, String title, String url, String mimeType, long size, long duration,
                       boolean allowCrossOrigin, String cookies, String userAgent, Parcelable playbackData, boolean trackEvents) {
            this.target = target;
            this.title = title;
            this.url = url;
            this.mimeType = mimeType;
            this.size = size;
            this.duration = duration;
            this.allowCrossOrigin = allowCrossOrigin;
            this.cookies = cookies;
            this.userAgent = userAgent;
            this.playbackData = playbackData;
            this.trackEvents = trackEvents;
        }
    }
}
