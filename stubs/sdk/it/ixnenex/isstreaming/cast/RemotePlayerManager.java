/*
 * Stand-in (see RemoteDevice): the player of the device that is playing now, if any.
 */
package it.ixnenex.isstreaming.cast;

public class RemotePlayerManager {
    private static final RemotePlayerManager INSTANCE = new RemotePlayerManager();
    private RemotePlayer current;

    public static RemotePlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized RemotePlayer getCurrentPlayer() {
        return current;
    }

    public synchronized void setCurrentPlayer(RemotePlayer player) {
        if (current != null && current != player) current.stop();
        current = player;
    }
}
