package unnamed;

/**
 * The places in the app that show an ad.
 */
public final class AdSlots {
    public enum AdSlotType {
        DETAIL
    }

    private AdSlots() {
    }
}
