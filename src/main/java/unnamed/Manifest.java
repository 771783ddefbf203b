package unnamed;

/** An HLS playlist: a master playlist (the variants) or a media playlist (the segments). */
public abstract class Manifest {
    /** The playlist's address. */
    public String url;
}
