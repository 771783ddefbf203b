package unnamed;

import java.util.List;

/**
 * The search screen as its presenter sees it: typed and submitted queries, suggestions, results.
 */
public interface SearchViewContract {
    ReactiveStream<String> queryTextChanges();

    ReactiveStream<String> querySubmits();

    void showSuggestions(String committed, List<String> suggestions);

    void clearSuggestions();

    void showLoading();

    void showResults(SearchResults results);

    void showResultsError(Throwable e);
}
