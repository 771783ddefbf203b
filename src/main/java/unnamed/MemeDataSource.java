/*
 * Serves the meme creator's data from one process-wide instance that keeps only the application
 * context. The frame index is fetched over HTTP with the shared client and parsed with its Gson,
 * while frame files are left to FrameRepository. The fetch is a cold Single, so nothing is
 * requested until it is subscribed, on whatever scheduler the caller picks.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import rx.Single;

/**
 * A meme's frame index, read from its memeIndexUrl; the frames' files come from FrameStore.
 */
public class MemeDataSource {
    private static MemeDataSource instance;
    private final Context context;

    private MemeDataSource(Context context) {
        // The application context is kept so the singleton does not hold on to the activity that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized MemeDataSource getInstance(Context context) {
        if (instance == null) {
            instance = new MemeDataSource(context);
        }
        return instance;
    }

    /** The frames of the meme being made, cut into files. */
    public FrameRepository frames() {
        return FrameRepository.getInstance(context);
    }

    public Single<VideoFramesInfo> getVideoFramesInfo(String memeIndexUrl) {
        return Single.fromCallable(() -> {
            ServiceProvider services = ServiceProvider.getInstance(context);
            try (Response response = services.newCall(new Request.Builder().url(memeIndexUrl).build()).execute()) {
                // A non-2xx answer or a missing body fails the Single with an IOException that
                // carries the status code.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("frame index: HTTP " + response.code());
                }
                VideoFramesInfo info = services.gson().fromJson(response.body().charStream(), VideoFramesInfo.class);
                // An index that parses to nothing or lists no tiles fails the same way, so
                // subscribers only get indexes with at least one tile.
                if (info == null || info.getTiles() == null || info.getTiles().isEmpty()) {
                    throw new IOException("frame index without frames");
                }
                return info;
            }
        });
    }
}
