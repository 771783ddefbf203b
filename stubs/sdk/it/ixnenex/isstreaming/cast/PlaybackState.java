/*
 * Stand-in (see RemoteDevice): the playback state that a device reports.
 */
package it.ixnenex.isstreaming.cast;

public enum PlaybackState {
    UNKNOWN, LOADING, PLAYING, PAUSED, STOPPED
}
