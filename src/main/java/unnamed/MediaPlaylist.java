package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An HLS media playlist: its segments' addresses and its whole length in microseconds. */
public class MediaPlaylist extends Manifest {
    public final List<String> segments = new ArrayList<>();
    public long duration;
}
