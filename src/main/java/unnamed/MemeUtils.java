package unnamed;

import android.content.Context;

/**
 * Meme helpers: dp to pixels, and the tile that holds a frame.
 */
public final class MemeUtils {
    private MemeUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return LayoutUtils.dpToPx(context, dp);
    }

    public static int toTileIndex(int frameIndex, VideoFramesInfo info) {
        long perTile = info.getTilesRows() * info.getTilesColumns();
        return perTile <= 0 ? 0 : (int) (frameIndex / perTile);
    }
}
