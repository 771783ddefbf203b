package unnamed;

/**
 * The backend's address, also the host of the images (model/ImageUrlBuilder). A setting: the
 * system property "sgtv.api.baseUrl" gives it; runs and tests point it at the backend replacement.
 */
public final class ApiConfig {
    public static String baseUrl = System.getProperty("sgtv.api.baseUrl", "http://localhost:8080/");

    private ApiConfig() {
    }
}
