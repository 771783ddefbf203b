package unnamed;

/** Authentication of stream requests: where the cookie for a URL comes from. */
public final class Auth {
    private Auth() {}

    public interface CookieProvider {
        String getCookie(String url);
    }
}
