/*
 * Stand-in for the cast/streaming devices of the maker's streaming library (absent; a device is
 * not rebuilt): a device found on the network, by name and kind, that can play media.
 */
package it.ixnenex.isstreaming.cast;

public class RemoteDevice {
    public static final int TYPE_CHROMECAST = 1;
    public static final int TYPE_AIRPLAY = 2;
    public static final int TYPE_DLNA = 3;

    private final String name;
    private final int type;

    public RemoteDevice(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getDeviceType() {
        return type;
    }

    /** Cast devices fetch an HLS stream themselves, playlist by playlist. */
    public boolean isCastable() {
        return type == TYPE_CHROMECAST;
    }

    @Override
    public String toString() {
        return name;
    }
}
