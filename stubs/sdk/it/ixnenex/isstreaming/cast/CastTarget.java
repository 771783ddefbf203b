/*
 * Stand-in (see RemoteDevice): a found device offered as a cast target, with the media types it
 * plays, whether it needs a known length, and whether it can transcode.
 */
package it.ixnenex.isstreaming.cast;

import java.util.Arrays;
import java.util.List;

public class CastTarget extends RemoteDevice {
    private final List<String> mimeTypes;
    private final boolean requiresDuration;
    private final boolean transcoding;

    public CastTarget(String name, int type, boolean requiresDuration, boolean transcoding, String... mimeTypes) {
        super(name, type);
        this.mimeTypes = Arrays.asList(mimeTypes);
        this.requiresDuration = requiresDuration;
        this.transcoding = transcoding;
    }

    public boolean supportsMime(String mimeType) {
        return mimeType != null && mimeTypes.contains(mimeType.toLowerCase());
    }

    public boolean requiresDuration() {
        return requiresDuration;
    }

    /**
     * A receiver that plays in a browser of its own (a Chromecast): it fetches the media from
     * another origin, so the media's server must allow cross-origin requests.
     */
    public boolean isLive() {
        return isCastable();
    }

    public boolean supportsTranscoding() {
        return transcoding;
    }
}
