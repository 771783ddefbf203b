package unnamed;

/**
 * A news card of the home news strip, made from an article of the news feed.
 */
public class News extends NewsListItem {
    private final String title;
    private final String imageUrl;
    private final String url;

    public News(Article article) {
        title = article.title;
        imageUrl = article.imageUrl;
        url = article.url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public News getNews() {
        return this;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
