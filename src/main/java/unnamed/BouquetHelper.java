package unnamed;

import it.ixnenex.sgtv.model.v2.BouquetBase;
import it.ixnenex.sgtv.model.v2.BouquetChannel;
import it.ixnenex.sgtv.model.v2.Channel;

/** Looks up a channel's entry in a bouquet. */
public final class BouquetHelper {
    private BouquetHelper() {
    }

    /** The channel's entry (number, name) in the bouquet, or null when the channel is not in it. */
    public static BouquetChannel findBouquetChannel(Channel channel, BouquetBase current) {
        if (channel == null || current == null || channel.getBouquets() == null) {
            return null;
        }
        for (BouquetChannel entry : channel.getBouquets()) {
            if (entry.getBouquetId() != null && entry.getBouquetId() == current.id) {
                return entry;
            }
        }
        return null;
    }
}
