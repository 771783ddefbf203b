package unnamed;

import it.ixnenex.sgtv.model.v2.Channel;

import java.util.List;

/**
 * A view of channels that loads, shows them or fails. The channel grid also hears about refreshes,
 * favourites and the items it shows; a channel pager only needs the load states and the data.
 */
public interface ChannelsView {
    void showLoading();

    void showEmpty();

    void showError(Throwable error, boolean retry);

    default void setChannelsData(List<Channel> channels) {
    }

    default void onLoaded(boolean hasData, boolean isUpdate, Integer newItemPosition) {
    }

    default void setRefreshing(boolean refreshing) {
    }

    default void onFavoriteChanged(Integer channelId, boolean toBeFavorite, boolean wasFavorite) {
    }

    default void showItems(List<ChannelItem> values) {
    }
}
