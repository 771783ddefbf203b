package unnamed;

/**
 * The account as users/me tells it: a guest, or a user with a profile.
 */
public class User {
    private String id;
    private boolean guest;
    private UserProfile user;

    /** The account of a session with no login. */
    public static User guest() {
        User user = new User();
        user.guest = true;
        return user;
    }

    public boolean isGuest() {
        return guest;
    }

    public boolean isEmailVerified() {
        return user != null && user.getEmailVerified();
    }

    public UserProfile getUser() {
        return user;
    }
}
