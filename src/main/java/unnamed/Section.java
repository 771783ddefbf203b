package unnamed;

/**
 * The sections of the app that a web site's address opens (deeplink/url-to-app).
 */
public enum Section {
    onair, channelPrograms, replay, night, filmview
}
