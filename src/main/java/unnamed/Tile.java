package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * One image of a video's frame index: a grid of frames (rows x columns) at url.
 */
public class Tile implements Serializable {
    private String url;
    private List<KeyFrame> keyFrames;

    public String getUrl() {
        return url;
    }

    public List<KeyFrame> getKeyFrames() {
        return keyFrames;
    }
}
