package unnamed;

/**
 * App-wide settings: the user mode decides whether the user features show and need a sign-in.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private UserModeSetting.Mode userMode = UserModeSetting.Mode.user;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public UserModeSetting.Mode getUserMode() {
        return userMode;
    }

    public void setUserMode(UserModeSetting.Mode userMode) {
        this.userMode = userMode;
    }
}
