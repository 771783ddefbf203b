/*
 * Stand-in (see RemoteDevice): the icon shown for a kind of device.
 */
package it.ixnenex.isstreaming.cast;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import it.ixnenex.sgtv.R;

public final class DeviceIcons {
    private DeviceIcons() {}

    public static Drawable getIcon(Context context, int deviceType) {
        return ContextCompat.getDrawable(context, R.drawable.ic_cast_connected_white);
    }
}
