package unnamed;

/**
 * Whether the user features (follow, favourites) are hidden, need a signed-in user, or are open.
 */
public class UserModeSetting {
    public enum Mode {
        hide, user, guest
    }

    public final Mode mode;

    public UserModeSetting(Mode mode) {
        this.mode = mode;
    }
}
