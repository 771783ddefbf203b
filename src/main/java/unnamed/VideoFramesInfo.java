package unnamed;

import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;

import java.io.Serializable;
import java.util.List;

/**
 * A meme's frame index (its memeIndexUrl): the tiles of frames, each a grid of tilesRows x
 * tilesColumns frames of frameWidth x frameHeight pixels, and the time range they cover.
 */
public class VideoFramesInfo implements Serializable {
    private List<Tile> tiles;
    private long tilesRows;
    private long tilesColumns;
    private int frameWidth;
    private int frameHeight;
    private MemeTimeRange timeRange;

    public List<Tile> getTiles() {
        return tiles;
    }

    public long getTilesRows() {
        return tilesRows;
    }

    public long getTilesColumns() {
        return tilesColumns;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public MemeTimeRange getTimeRange() {
        return timeRange;
    }

    public int getFrameCount() {
        int count = 0;
        for (Tile tile : tiles) {
            count += tile.getKeyFrames().size();
        }
        return count;
    }
}
