package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;

/** What the favourites screen shows: the bouquets (one tab each) and every channel with its favourite flags. */
public class FavoritesData {
    private final List<Bouquet> bouquets;
    private final List<FavoriteChannel> channels;

    public FavoritesData(List<Bouquet> bouquets, List<FavoriteChannel> channels) {
        this.bouquets = bouquets;
        this.channels = channels;
    }

    public List<Bouquet> getBouquets() {
        return bouquets;
    }

    public List<FavoriteChannel> getChannels() {
        return channels;
    }
}
