package unnamed;

/**
 * Callbacks of the view animations that AnimationBuilder runs.
 */
public final class Animations {
    private Animations() {
    }

    /** Runs once, after the last step of a chain has ended. */
    public interface OnCleanup {
        void onCleanup();
    }
}
