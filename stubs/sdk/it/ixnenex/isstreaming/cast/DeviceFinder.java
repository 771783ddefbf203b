/*
 * Stand-in (see RemoteDevice) for the network discovery of cast devices. No network is searched:
 * the devices "on the network" are the ones put there with deviceAppeared (the app's own start
 * puts one TV there); while started, the finder reports them to its listener.
 */
package it.ixnenex.isstreaming.cast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DeviceFinder {
    private final List<CastTarget> network = new ArrayList<>();
    private final List<CastTarget> found = new ArrayList<>();
    private DeviceListener listener;
    private boolean started;

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        for (CastTarget t : network) report(t);
    }

    public void stop() {
        started = false;
        found.clear();
        if (listener != null) listener.onDevicesCleared();
    }

    public Collection<CastTarget> getDevices() {
        return new ArrayList<>(found);
    }

    /** A device shows up on the network. */
    public void deviceAppeared(CastTarget target) {
        network.add(target);
        if (started) report(target);
    }

    private void report(CastTarget target) {
        if (found.contains(target)) return;
        found.add(target);
        if (listener != null) listener.onDeviceAdded(target);
    }
}
