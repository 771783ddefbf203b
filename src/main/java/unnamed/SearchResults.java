package unnamed;

/**
 * The answer of search/all for one query, as the search screen shows it.
 */
public class SearchResults {
    public final String query;
    public final SearchResult result;

    public SearchResults(String query, SearchResult result) {
        this.query = query;
        this.result = result;
    }
}
