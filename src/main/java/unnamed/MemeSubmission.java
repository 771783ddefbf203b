/*
 * Immutable body that MemeUploadManager posts to open an upload. Its mediaType is also the content
 * type of the file that is then PUT.
 */
package unnamed;

import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;

import java.util.List;

/**
 * Body of memes/{id}/uploads: what a meme sent to the contest is made of.
 */
public class MemeSubmission {
    /**
     * Tells whether the meme is an animation or a single image.
     */
    public enum Type { ANIMATED, STATIC }

    public final Type type;
    public final MemeTimeRange timeRange;
    public final List<String> texts;
    public final int fileSize;
    public final int imageCount;
    public final MemeResolution resolution;
    public final String mediaType;

    public MemeSubmission(Type type, MemeTimeRange timeRange, List<String> texts, int fileSize, int imageCount,
                          MemeResolution resolution, String mediaType) {
        this.type = type;
        this.timeRange = timeRange;
        this.texts = texts;
        this.fileSize = fileSize;
        this.imageCount = imageCount;
        this.resolution = resolution;
        this.mediaType = mediaType;
    }
}
