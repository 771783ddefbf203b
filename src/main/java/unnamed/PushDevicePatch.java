package unnamed;

/**
 * Body of push-devices/{deviceToken}: whether the device gets push messages.
 */
public class PushDevicePatch {
    public final boolean enabled;

    public PushDevicePatch(boolean enabled) {
        this.enabled = enabled;
    }
}
