/*
 * Fetches a channel's live record from ChannelService on the IO scheduler. Its url is turned into
 * a LiveChannelInfo by building a JSON object with a pageUrl property and deserializing it with
 * the provider's Gson. Each get call creates a new repository that holds the application context.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;

import it.ixnenex.sgtv.api.ChannelService;
import it.ixnenex.sgtv.model.v2.LiveChannelInfo;

import rx.Observable;
import rx.schedulers.Schedulers;

/** A channel's live page (the backend's channels/{id}/live) for the live web view. */
public class LiveChannelRepository {
    private final Context context;

    private LiveChannelRepository(Context context) {
        // The application context keeps the repository from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static LiveChannelRepository get(Context context) {
        return new LiveChannelRepository(context);
    }

    public Observable<LiveChannelInfo> getChannel(int channelId) {
        ServiceProvider provider = ServiceProvider.getInstance(context);
        // The map step runs on the IO thread as well, because no observeOn follows it.
        return provider.service(ChannelService.class).live(channelId).subscribeOn(Schedulers.io()).map(live -> {
            JsonObject info = new JsonObject();
            info.addProperty("pageUrl", live.url);
            return provider.gson().fromJson(info, LiveChannelInfo.class);
        });
    }
}
