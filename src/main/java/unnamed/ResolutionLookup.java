package unnamed;

/** The usual frame size of an HLS variant of a given bit rate, when the playlist gives none. */
public final class ResolutionLookup {
    private static final int[][] TABLE = {
            {400_000, 416, 234}, {800_000, 640, 360}, {1_500_000, 854, 480},
            {3_000_000, 1280, 720}, {Integer.MAX_VALUE, 1920, 1080}};

    private ResolutionLookup() {}

    /** Null for an unknown (non-positive) bit rate. */
    public static VideoSize lookup(int bandwidth) {
        if (bandwidth <= 0) return null;
        for (int[] row : TABLE) {
            if (bandwidth <= row[0]) return new VideoSize(row[1], row[2]);
        }
        return null;
    }
}
