package unnamed;

/**
 * Answer of the app-update check: the newest and the lowest supported version, and where to get it.
 */
public class AppUpdate {
    public int latestVersionCode;
    public int minVersionCode;
    public String message;
    public String url;
}
