/*
 * Stand-in (see RemoteDevice): told when the device finder finds or loses devices.
 */
package it.ixnenex.isstreaming.cast;

public interface DeviceListener {
    void onDeviceAdded(CastTarget target);

    void onDeviceRemoved(CastTarget target);

    void onDevicesCleared();
}
