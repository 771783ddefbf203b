package unnamed;

import java.io.Serializable;

/**
 * One frame of a meme's video, cut from its tile into a file: its index among all the frames, and
 * its state (0 not loaded, 1 loading, 2 ready in urlFile, 3 failed).
 */
public class VideoFrame implements Serializable {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_ERROR = 3;

    private final int absoluteIndexFrame;
    private volatile int state;
    private volatile String urlFile;

    public VideoFrame(int absoluteIndexFrame) {
        this.absoluteIndexFrame = absoluteIndexFrame;
    }

    public int getAbsoluteIndexFrame() {
        return absoluteIndexFrame;
    }

    public int getAbsoluteIndex() {
        return absoluteIndexFrame;
    }

    public int getState() {
        return state;
    }

    public String getUrlFile() {
        return urlFile;
    }

    void setReady(String urlFile) {
        this.urlFile = urlFile;
        this.state = STATE_READY;
    }

    void setState(int state) {
        this.state = state;
    }
}
