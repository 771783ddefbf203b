package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An HLS master playlist: each variant stream with its size, bit rate, codecs and audio group. */
public class MasterPlaylist extends Manifest {
    public final List<Variant> variants = new ArrayList<>();

    public static class Variant {
        public String url;
        public final StreamInfo streamInfo = new StreamInfo();
    }

    /** A variant's EXT-X-STREAM-INF attributes; -1 where the playlist gives no resolution. */
    public static class StreamInfo {
        public int width = -1;
        public int height = -1;
        public int bitrate;
        public String codecs;
        public String audioGroup;
    }
}
