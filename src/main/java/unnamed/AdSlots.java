package unnamed;

/**
 * Where in the app a medium-rectangle ad stands.
 */
public final class AdSlots {
    public enum AdSlotType {
        DETAIL
    }

    private AdSlots() {
    }
}
