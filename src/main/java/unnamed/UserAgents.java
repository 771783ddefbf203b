package unnamed;

/** The WebView's user agent as a browser's: without the "; wv" mark and the "Version/x" token. */
public final class UserAgents {
    private UserAgents() {}

    public static String fix(String userAgent) {
        return userAgent.replace("; wv)", ")").replaceAll(" Version/[0-9.]+", "");
    }
}
