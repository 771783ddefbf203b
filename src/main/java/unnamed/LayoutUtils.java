package unnamed;

import android.content.Context;

/**
 * Sizes and the frame grid of the meme creator: a video's frames come in tiles of rows x columns
 * frames, so the frame at a tile's first cell is tile * rows * columns.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The first frame of the tile at grid position position. */
    public static int toFrameIndex(int position, long rows, long columns) {
        return (int) (position * rows * columns);
    }

    public static int getAbsoluteFrameIndex(int tileIndex, long rows, long columns) {
        return toFrameIndex(tileIndex, rows, columns);
    }
}
