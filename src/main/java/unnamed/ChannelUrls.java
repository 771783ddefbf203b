package unnamed;

import it.ixnenex.sgtv.model.ImageUrlBuilder;

/**
 * The name most screens give the image address builder (model/ImageUrlBuilder).
 */
public class ChannelUrls extends ImageUrlBuilder {
    public ChannelUrls(int id, int type) {
        super(id, type);
    }

    public ChannelUrls(int id, int type, int index) {
        super(id, type, index);
    }

    public ChannelUrls(String id, int type, int index) {
        super(id, type, index);
    }
}
