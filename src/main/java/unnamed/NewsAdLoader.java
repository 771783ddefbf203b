package unnamed;

/**
 * The name HomeLayout gives the news strip's ad entry (AdNewsItem).
 */
public class NewsAdLoader extends AdNewsItem {
}
