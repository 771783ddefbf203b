package unnamed;

import android.os.Parcelable;

import it.ixnenex.isstreaming.cast.PlayerController;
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

    /** An HLS audio group the stream must be walked for (any named group). */
    public static boolean isAudioGroup(String group) {
        return group != null && !group.isEmpty();
    }

    public synchronized Session getSession() { return session; }
    public synchronized void setSession(Session session) { this.session = session; }
    public synchronized PlayerController getPlayer() { return player; }
    public synchronized void setPlayer(PlayerController player) { this.player = player; }

    public static class Session {
        public RemoteDevice device;
        public String cookie, userAgent, url, title, subtitle, artwork, audioGroup;
        public long startPosition;
        public Parcelable savedState;
        public boolean audioOnly;
    }
}
