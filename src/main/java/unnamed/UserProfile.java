package unnamed;

/**
 * The profile of a signed-in user; a provider (e.g. facebook) means a social sign-in.
 */
public class UserProfile {
    private String email;
    private String nickname;
    private boolean emailVerified;
    private String provider;

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean getEmailVerified() {
        return emailVerified;
    }

    public String getProvider() {
        return provider;
    }
}
