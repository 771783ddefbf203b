/*
 * Stand-in (see RemoteDevice): the state of a PlayerController, as the app's remote playback
 * screen sees it.
 */
package it.ixnenex.isstreaming.cast;

public enum PlayerState {
    UNKNOWN, STOPPED, LOADING, PLAYING, PAUSED
}
