package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * The frames of the meme being made, for the seek bars and the GIF preview: read through the
 * FrameStore (which holds the video's frame index).
 */
public class FrameRepository {
    private static FrameRepository instance;
    private final FrameStore store;

    private FrameRepository(Context context) {
        this.store = FrameStore.getInstance(context);
    }

    public static synchronized FrameRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FrameRepository(context);
        }
        return instance;
    }

    public Single<VideoFrame> getFrame(int index) {
        return store.loadFrame(index);
    }

    /** The ready frames from start up to end (left out), the range the GIF screens use. */
    public Single<List<VideoFrame>> getFramesInRange(int start, int end) {
        return Single.fromCallable(() -> {
            List<VideoFrame> list = new ArrayList<>();
            for (int i = start; i < end; i++) {
                list.add(store.load(i));
            }
            return list;
        });
    }
}
