package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Maybe;
import io.reactivex.Single;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The frames of the meme being made: each frame is cut from its tile (fetched once from the
 * tile's url and kept while its neighbours are used) into a file under the cache, and kept by
 * index. setVideoInfo starts over with another index.
 */
public class FrameStore {
    private static final int KEPT_TILES = 3;
    private static FrameStore instance;

    private final Context context;
    private final Map<Integer, VideoFrame> frames = new HashMap<>();
    private final Map<Integer, Bitmap> tiles = new LinkedHashMap<Integer, Bitmap>(4, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Bitmap> eldest) {
            return size() > KEPT_TILES;
        }
    };
    private VideoFramesInfo videoInfo;

    private FrameStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FrameStore getInstance(Context context) {
        if (instance == null) {
            instance = new FrameStore(context);
        }
        return instance;
    }

    public synchronized void setVideoInfo(VideoFramesInfo videoInfo) {
        if (this.videoInfo == videoInfo) {
            return;
        }
        this.videoInfo = videoInfo;
        frames.clear();
        synchronized (tiles) {
            tiles.clear();
        }
    }

    /** The frame at index, loaded or not (see its state); null outside the video. */
    public synchronized VideoFrame getFrame(int index) {
        if (videoInfo == null || index < 0 || index >= videoInfo.getFrameCount()) {
            return null;
        }
        VideoFrame frame = frames.get(index);
        if (frame == null) {
            frame = new VideoFrame(index);
            frames.put(index, frame);
        }
        return frame;
    }

    /** Loads the frame at index ahead of its use. */
    public void requestFrame(int index) {
        loadFrame(index).subscribe((frame, error) -> { });
    }

    /** The frame at index, ready in its file; an error outside the video or when it can't be had. */
    public Single<VideoFrame> loadFrame(int index) {
        return Single.fromCallable(() -> load(index));
    }

    /** The frame at index if it has been cut into its file, without loading it; else empty. */
    public Maybe<VideoFrame> queryFrame(int index) {
        return Maybe.fromCallable(() -> {
            synchronized (this) {
                VideoFrame frame = frames.get(index);
                return frame != null && frame.getUrlFile() != null ? frame : null;
            }
        });
    }

    /** Forgets the frame at index and its file: the next load cuts it again. */
    public synchronized void invalidateFrame(int index) {
        VideoFrame frame = frames.remove(index);
        if (frame != null && frame.getUrlFile() != null) {
            new File(frame.getUrlFile()).delete();
        }
    }

    VideoFrame load(int index) throws IOException {
        VideoFramesInfo info;
        VideoFrame frame;
        synchronized (this) {
            info = videoInfo;
            frame = getFrame(index);
        }
        if (frame == null) {
            throw new IOException("no frame " + index);
        }
        synchronized (frame) {
            if (frame.getState() == VideoFrame.STATE_READY && new File(frame.getUrlFile()).exists()) {
                return frame;
            }
            frame.setState(VideoFrame.STATE_LOADING);
            try {
                int perTile = (int) (info.getTilesRows() * info.getTilesColumns());
                int tileIndex = index / perTile;
                int cell = index % perTile;
                Bitmap tile = tile(info, tileIndex);
                int width = Math.min(info.getFrameWidth(), tile.getWidth());
                int height = Math.min(info.getFrameHeight(), tile.getHeight());
                int x = Math.min((int) (cell % info.getTilesColumns()) * info.getFrameWidth(), tile.getWidth() - width);
                int y = Math.min((int) (cell / info.getTilesColumns()) * info.getFrameHeight(), tile.getHeight() - height);
                Bitmap cut = Bitmap.createBitmap(tile, x, y, width, height);
                File dir = new File(context.getCacheDir(), "meme_frames");
                dir.mkdirs();
                File file = new File(dir, "frame_" + index + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                frame.setReady(file.getPath());
                return frame;
            } catch (IOException | RuntimeException e) {
                frame.setState(VideoFrame.STATE_ERROR);
                throw e;
            }
        }
    }

    private Bitmap tile(VideoFramesInfo info, int tileIndex) throws IOException {
        synchronized (tiles) {
            Bitmap tile = tiles.get(tileIndex);
            if (tile != null) {
                return tile;
            }
        }
        String url = info.getTiles().get(tileIndex).getUrl();
        Request request = new Request.Builder().url(url).build();
        try (Response response = ServiceProvider.getInstance(context).newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("tile " + tileIndex + ": HTTP " + response.code());
            }
            Bitmap tile;
            try (InputStream in = response.body().byteStream()) {
                tile = BitmapFactory.decodeStream(in);
            }
            if (tile == null) {
                throw new IOException("tile " + tileIndex + " is no image");
            }
            synchronized (this) {
                if (info == videoInfo) {
                    synchronized (tiles) {
                        tiles.put(tileIndex, tile);
                    }
                }
            }
            return tile;
        }
    }
}
