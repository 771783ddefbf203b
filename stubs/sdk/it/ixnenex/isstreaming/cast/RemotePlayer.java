/*
 * Stand-in (see RemoteDevice): the media playing on a device, as the device reports it. The
 * stand-in device plays whatever it is given: it goes from loading to playing, pauses and resumes
 * on request, and stops when told.
 */
package it.ixnenex.isstreaming.cast;

import java.util.ArrayList;
import java.util.List;

public class RemotePlayer {
    private final RemoteDevice device;
    private final String title;
    private final String subtitle;
    private final List<Listener> listeners = new ArrayList<>();
    private PlaybackState state = PlaybackState.UNKNOWN;
    private String url;

    public RemotePlayer(RemoteDevice device, String title, String subtitle) {
        this.device = device;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public PlaybackState getState() {
        return state;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The device loads the URL, then plays it. */
    public void play(String url) {
        this.url = url;
        setState(PlaybackState.LOADING);
        setState(PlaybackState.PLAYING);
    }

    public void togglePlayPause() {
        if (state == PlaybackState.PLAYING) setState(PlaybackState.PAUSED);
        else if (state == PlaybackState.PAUSED) setState(PlaybackState.PLAYING);
    }

    public void stop() {
        if (state != PlaybackState.STOPPED) setState(PlaybackState.STOPPED);
    }

    private void setState(PlaybackState newState) {
        PlaybackState old = state;
        state = newState;
        for (Listener l : new ArrayList<>(listeners)) l.onStateChanged(old, newState);
    }

    public interface Listener {
        void onConnected();

        void onStateChanged(PlaybackState oldState, PlaybackState newState);

        void onSizeChanged(int oldWidth, int oldHeight);

        void onDisconnected();

        void onStatusChanged(int bits, int busy);

        void onCompleted();
    }
}
