package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The home row of news (view type 6): the news cards, and the ad once it is loaded, second.
 */
public class NewsItem extends HomeItem {
    public final List<NewsListItem> newsList;

    public NewsItem(List<? extends NewsListItem> news) {
        super(6);
        newsList = new ArrayList<>(news);
    }

    /** Puts the loaded ad after the first card; false when the strip already has an ad. */
    public boolean onAdViewNewsLoaded(NewsAdLoader ad) {
        for (NewsListItem item : newsList) {
            if (item instanceof AdNewsItem) return false;
        }
        newsList.add(Math.min(1, newsList.size()), ad);
        return true;
    }
}
