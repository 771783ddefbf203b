package unnamed;

import android.os.Parcelable;

import it.ixnenex.isstreaming.cast.PlayerController;
import it.ixnenex.isstreaming.cast.PlayerState;
import it.ixnenex.isstreaming.cast.RemoteDevice;

/**
 * Hands a remote playback request from the screen that starts casting to the remote playback
 * screen (the session), and keeps the controller of the playback that goes on (the player).
 */
public class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();
    private Session session;
    private PlayerController player;

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    /** Whether the media's type (a session's audioGroup) is an HLS playlist's, walked for its variants. */
    public static boolean isAudioGroup(String group) {
        return group != null && group.toLowerCase().contains("mpegurl");
    }

    public synchronized Session getSession() { return session; }
    public synchronized void setSession(Session session) { this.session = session; }
    /** The controller of the playback that goes on: one whose playback has stopped is dropped. */
    public synchronized PlayerController getPlayer() {
        if (player != null && player.getState() == PlayerState.STOPPED) player = null;
        return player;
    }
    public synchronized void setPlayer(PlayerController player) { this.player = player; }

    public static class Session {
        public RemoteDevice device;
        /** audioGroup: the media's type (CastManager hands on the cast's). */
        public String cookie, userAgent, url, title, subtitle, artwork, audioGroup;
        public long startPosition;
        public Parcelable savedState;
        public boolean audioOnly;
    }
}
