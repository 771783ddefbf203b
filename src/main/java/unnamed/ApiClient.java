package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's REST client: one Retrofit on {@link ApiConfig#baseUrl} (RxJava 1 and RxJava 2 call
 * adapters, Gson with the backend's date format) that hands out the api/ service interfaces.
 */
public class ApiClient {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    private static ApiClient instance;

    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ApiClient(String baseUrl) {
        Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /** The client of the current {@link ApiConfig#baseUrl}; a new one once the setting changes. */
    public static synchronized ApiClient from(Context context) {
        if (instance == null || !instance.retrofit.baseUrl().toString().startsWith(ApiConfig.baseUrl)) {
            instance = new ApiClient(ApiConfig.baseUrl);
        }
        return instance;
    }

    /** The Wikipedia service (at its own address setting), where actors' biographies come from. */
    public it.ixnenex.sgtv.api.WikipediaService actorService() {
        return ServiceProvider.getInstance().service(it.ixnenex.sgtv.api.WikipediaService.class);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T create(Class<T> service) {
        Object s = services.get(service);
        if (s == null) {
            s = retrofit.create(service);
            services.put(service, s);
        }
        return (T) s;
    }
}
