package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.api.WikipediaService;
import it.ixnenex.sgtv.api.YouTubeService;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one network client: the shared OkHttp client, and the Retrofit services of the backend
 * (ApiConfig.baseUrl), YouTube and Wikipedia, with RxJava 1 and 2 call adapters and Gson. Each call
 * to the backend carries the session's bearer token (FavoritesPreferences); with none yet, a guest
 * token is fetched from oauth/guest first. getInstance, get and from are the same.
 */
public class ServiceProvider {
    /** The date format of the backend's JSON. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    private static ServiceProvider instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Context context;
    private String servicesBaseUrl;

    public static synchronized ServiceProvider getInstance(Context context) {
        ServiceProvider provider = getInstance();
        if (context != null) {
            provider.context = context.getApplicationContext();
        }
        return provider;
    }

    public static synchronized ServiceProvider getInstance() {
        if (instance == null) {
            instance = new ServiceProvider();
        }
        return instance;
    }

    public static ServiceProvider get() {
        return getInstance();
    }

    public static ServiceProvider from(Context context) {
        return getInstance(context);
    }

    /** A builder of a client that shares this one's connections and threads. */
    public OkHttpClient.Builder clientBuilder() {
        return client.newBuilder();
    }

    public OkHttpClient.Builder client() {
        return clientBuilder();
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    public Gson gson() {
        return gson;
    }

    /** The Retrofit service of the interface: YouTube's and Wikipedia's at their settings, the others on the backend. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T service(Class<T> type) {
        // The services follow the settings: a changed address gets new ones.
        String urls = ApiConfig.baseUrl + " " + ApiConfig.youTubeBaseUrl + " " + ApiConfig.wikipediaBaseUrl;
        if (!urls.equals(servicesBaseUrl)) {
            services.clear();
            servicesBaseUrl = urls;
        }
        T service = (T) services.get(type);
        if (service == null) {
            OkHttpClient.Builder builder = client.newBuilder();
            String baseUrl = type == YouTubeService.class ? ApiConfig.youTubeBaseUrl
                    : type == WikipediaService.class ? ApiConfig.wikipediaBaseUrl : ApiConfig.baseUrl;
            if (baseUrl.equals(ApiConfig.baseUrl)) {
                builder.addInterceptor(this::authorize);
            }
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(type);
            services.put(type, service);
        }
        return service;
    }

    /** Adds the session's token; oauth/* calls go without one. */
    private Response authorize(okhttp3.Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl base = HttpUrl.get(ApiConfig.baseUrl);
        String path = request.url().encodedPath().substring(Math.min(base.encodedPath().length(), request.url().encodedPath().length()));
        if (context == null || path.startsWith("oauth/")) {
            return chain.proceed(request);
        }
        FavoritesPreferences session = FavoritesPreferences.getInstance(context);
        String token;
        synchronized (session) {
            token = session.getAccessToken();
            if (token == null) {
                Map<String, String> body = new HashMap<>();
                body.put("platform", "android");
                token = service(UserService.class).guestToken(body).toBlocking().single().accessToken;
                session.setGuestToken(token);
            }
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token).build());
    }
}
