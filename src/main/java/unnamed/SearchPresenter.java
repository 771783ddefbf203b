/*
 * Drives the search screen from two streams of its view, typed text and submitted queries. Typed
 * text becomes suggestion requests, and a submit becomes a results request whose loading, answer
 * or error is passed to the view. attachView must come before any search, and detachView ends both
 * streams and any request still running.
 */
package unnamed;

import android.util.Pair;

import it.ixnenex.sgtv.api.SearchService;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Search: each typed text asks search/suggest for suggestions (an empty text clears them), each
 * submitted query asks search/all for results; retry runs the last query again.
 */
public class SearchPresenter {
    /**
     * The most suggestions asked of search/suggest for one text.
     */
    private static final int SUGGESTIONS_LIMIT = 10;

    private final SearchService service;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private SearchViewContract view;
    private Subscription searching;
    private String lastQuery;

    public SearchPresenter(ActivityComponent component) {
        this.service = component.service(SearchService.class);
    }

    public void attachView(SearchViewContract view) {
        this.view = view;
        // switchMap drops the pending suggest call when newer text arrives, so only the latest
        // text's answer is shown. A failed call completes empty: nothing is emitted, the old
        // suggestions stay, and the outer stream goes on.
        subscriptions.add(view.queryTextChanges()
                .switchMap(text -> text == null || text.trim().isEmpty()
                        ? Observable.just(Pair.<String, List<String>>create(text, null))
                        : service.suggest(text.trim(), SUGGESTIONS_LIMIT, null, null).toObservable()
                                .map(list -> Pair.create(text, list))
                                .onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuggestions));
        subscriptions.add(view.querySubmits().subscribe(this::search));
    }

    public void retry() {
        if (lastQuery != null) {
            search(lastQuery);
        }
    }

    public void detachView() {
        // clear, unlike unsubscribe, leaves the CompositeSubscription open, so a later attachView
        // can add to it again.
        subscriptions.clear();
        if (searching != null) {
            searching.unsubscribe();
        }
        view = null;
    }

    private void onSuggestions(Pair<String, List<String>> suggestions) {
        if (suggestions.second == null || suggestions.second.isEmpty()) {
            view.clearSuggestions();
        } else {
            view.showSuggestions(suggestions.first, suggestions.second);
        }
    }

    private void search(String query) {
        // The query is stored before the request starts, so retry can run it again after a
        // failure.
        lastQuery = query;
        // The previous search is unsubscribed so its late answer cannot replace this query's
        // results.
        if (searching != null) {
            searching.unsubscribe();
        }
        view.showLoading();
        searching = service.all(query, null, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showResults(new SearchResults(query, result)),
                        error -> view.showResultsError(error));
    }
}
