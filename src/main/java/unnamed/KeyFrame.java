package unnamed;

import java.io.Serializable;

/**
 * A frame inside a tile; its absolute index is its place among all the video's frames.
 */
public class KeyFrame implements Serializable {
    private int absoluteIndex;

    public int getAbsoluteIndex() {
        return absoluteIndex;
    }

    public void setAbsoluteIndex(int absoluteIndex) {
        this.absoluteIndex = absoluteIndex;
    }
}
