package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.model.v2.BouquetChannel;
import it.ixnenex.sgtv.model.v2.Channel;

/**
 * Channel facts that the program detail shows.
 */
public class ChannelsManager {
    private static ChannelsManager instance;

    public static synchronized ChannelsManager getInstance(Context context) {
        if (instance == null) instance = new ChannelsManager();
        return instance;
    }

    /** The channel's number in its first bouquet, or null when it has none. */
    public Integer channelNumber(Channel channel) {
        if (channel.getBouquets() == null) return null;
        for (BouquetChannel bouquet : channel.getBouquets()) {
            if (bouquet.getNumber() != null) return bouquet.getNumber();
        }
        return null;
    }
}
