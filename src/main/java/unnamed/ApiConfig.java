package unnamed;

/**
 * The backend's address, also the host of the images (model/ImageUrlBuilder). A setting: the
 * system property "sgtv.api.baseUrl" gives it; runs and tests point it at the backend replacement.
 * The YouTube and Wikipedia addresses are settings too ("sgtv.youtube.baseUrl", "sgtv.wikipedia.baseUrl").
 */
public final class ApiConfig {
    public static String baseUrl = System.getProperty("sgtv.api.baseUrl", "http://localhost:8080/");
    public static String youTubeBaseUrl = System.getProperty("sgtv.youtube.baseUrl", "http://localhost:8080/youtube/");
    public static String wikipediaBaseUrl = System.getProperty("sgtv.wikipedia.baseUrl", "http://localhost:8080/wiki/");

    private ApiConfig() {
    }
}
