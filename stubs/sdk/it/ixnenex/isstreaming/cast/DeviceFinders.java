/*
 * Stand-in (see RemoteDevice): the app's one device finder. The stand-in network holds one
 * Chromecast-like TV.
 */
package it.ixnenex.isstreaming.cast;

import android.content.Context;

public final class DeviceFinders {
    private static DeviceFinder finder;

    private DeviceFinders() {}

    public static synchronized DeviceFinder get(Context context) {
        if (finder == null) {
            finder = new DeviceFinder();
            finder.deviceAppeared(new CastTarget("TV del soggiorno", RemoteDevice.TYPE_CHROMECAST, false, true,
                    "video/mp4", "application/x-mpegurl", "application/vnd.apple.mpegurl", "audio/mpeg"));
        }
        return finder;
    }
}
