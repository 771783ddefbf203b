package unnamed;

import android.content.Context;

/** The app's REST client as the actor screen asks for it: hands on to {@link ServiceProvider}. */
public class ApiClient {
    private final Context context;

    private ApiClient(Context context) {
        this.context = context;
    }

    public static ApiClient from(Context context) {
        return new ApiClient(context);
    }

    /** The Wikipedia service (at its own address setting), where actors' biographies come from. */
    public it.ixnenex.sgtv.api.WikipediaService actorService() {
        return ServiceProvider.getInstance(context).service(it.ixnenex.sgtv.api.WikipediaService.class);
    }
}
