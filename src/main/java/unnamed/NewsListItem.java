package unnamed;

/**
 * An entry of the home news strip: a news card (view type 1) or an ad (view type 2).
 */
public abstract class NewsListItem {
    public abstract News getNews();

    public abstract int getViewType();
}
