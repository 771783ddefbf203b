package unnamed;

import it.ixnenex.sgtv.model.v2.Channel;

/** A channel of the grid and whether it is one of the user's favourites. */
public class ChannelItem {
    private final Channel channel;
    private boolean favorite;

    public ChannelItem(Channel channel, boolean favorite) {
        this.channel = channel;
        this.favorite = favorite;
    }

    public Channel getChannel() {
        return channel;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
