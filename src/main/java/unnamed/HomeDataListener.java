package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * How the home page's loader fills the home rows: featured evenings, meme, news, panels, and the
 * answer to a film or serie picked in a panel.
 */
public interface HomeDataListener {
    void onFeaturedLoaded(FeaturedItem featuredItem);

    void addItem(HomeItem item);

    void onMemeLoaded(MemeItem memeItem);

    void onNewsLoaded(NewsItem newsItem);

    void onPanelsLoaded(List<PanelItem> panelItems);

    void replacePanel(List<PanelItem> panelItems, int type, int index);

    void onChannelResult(boolean isValid, boolean noAd, Channel channel, Program program, int position, int adapterPos);
}
