/*
 * Stand-in (see RemoteDevice): controls what a device plays. start() connects to the device (the
 * connection is posted to the main thread, as a real device answers later), which then plays the
 * request through a RemotePlayer made current in RemotePlayerManager; the controller reports the
 * device's states to its listeners. Position and duration are in seconds.
 */
package it.ixnenex.isstreaming.cast;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlayerController {
    private final RemoteDevice device;
    private final PlayRequest request;
    private final Parcelable savedState;
    private final List<Listener> listeners = new ArrayList<>();
    private RemotePlayer remote;
    private PlayerState state = PlayerState.UNKNOWN;
    private int position;

    public PlayerController(RemoteDevice device, PlayRequest request, Parcelable savedState) {
        this.device = device;
        this.request = request;
        this.savedState = savedState;
        this.position = request.startPosition;
    }

    public void start() {
        setState(PlayerState.LOADING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (state != PlayerState.LOADING) return;
            remote = new RemotePlayer(device, request.title, request.subtitle);
            remote.addListener(remoteListener);
            RemotePlayerManager.getInstance().setCurrentPlayer(remote);
            remote.play(request.url);
            for (Listener l : new ArrayList<>(listeners)) l.onPlayerReady();
        });
    }

    /** Stops the device and ends the session. */
    public void release() {
        if (remote != null) remote.stop();
        else setState(PlayerState.STOPPED);
    }

    public void disconnect() {
        release();
    }

    public PlayerState getState() { return state; }
    public int getPosition() { return position; }

    /** The length of the discovered stream; 0 for a plain URL (live). */
    public int getDuration() {
        PlayRequest.Params p = request.params;
        return p == null ? 0 : p.segmentDuration;
    }

    public void seekTo(int seconds) {
        position = seconds;
        for (Listener l : new ArrayList<>(listeners)) l.onPositionChanged(getDuration(), position);
    }

    public void togglePlayPause() {
        if (remote != null) remote.togglePlayPause();
    }

    public boolean requiresPin() { return false; }
    public void enterPin(String pin) {}
    public Parcelable getRestoreState() { return savedState; }
    public String getDeviceName() { return device.getName(); }
    public int getDeviceType() { return device.getDeviceType(); }

    public void addListener(Listener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void removeListener(Listener l) { listeners.remove(l); }

    private void setState(PlayerState newState) {
        PlayerState old = state;
        state = newState;
        for (Listener l : new ArrayList<>(listeners)) l.onStateChanged(old, newState);
        if (newState == PlayerState.STOPPED) {
            for (Listener l : new ArrayList<>(listeners)) l.onSessionEnded();
        }
    }

    private final RemotePlayer.Listener remoteListener = new RemotePlayer.Listener() {
        @Override public void onConnected() {}
        @Override public void onStateChanged(PlaybackState oldState, PlaybackState newState) {
            if (newState == PlaybackState.STOPPED) remote.removeListener(this);
            setState(PlayerState.valueOf(newState.name()));
        }
        @Override public void onSizeChanged(int oldWidth, int oldHeight) {}
        @Override public void onDisconnected() {}
        @Override public void onStatusChanged(int bits, int busy) {}
        @Override public void onCompleted() {}
    };

    public interface Listener {
        void onSessionEnded();
        void onStateChanged(PlayerState oldState, PlayerState newState);
        void onPositionChanged(int duration, int position);
        void onDurationChanged(int duration, int position);
        void onPlayerReady();
        void onPinRequired();
    }
}
