package unnamed;

import java.io.Serializable;

/**
 * The size of a meme's image, in pixels.
 */
public class MemeResolution implements Serializable {
    public final int width;
    public final int height;

    public MemeResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
