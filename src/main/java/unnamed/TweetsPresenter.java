/*
 * loadHashtag stores the hashtag and loads it; load() can run again to retry, and each call
 * cancels the previous request so only the latest result reaches the view.
 */
package unnamed;

import java.util.List;

import rx.Subscription;

/** Loads one hashtag's tweets into its page: loading, the tweets, empty, or an error to retry. */
public class TweetsPresenter extends PagePresenter {
    private final TweetsRepository repository;
    private String hashtag;
    private Subscription subscription;

    public TweetsPresenter(TweetsRepository repository) {
        this.repository = repository;
    }

    public void loadHashtag(String hashtag) {
        this.hashtag = hashtag;
        load();
    }

    @SuppressWarnings("unchecked")
    public void load() {
        // Nothing happens until a view is attached and a hashtag is set.
        if (view == null || hashtag == null) return;
        if (subscription != null) subscription.unsubscribe();
        view.showLoading();
        subscription = repository.getTweets(hashtag).observeOn(UiSchedulers.mainThread()).subscribe(tweets -> {
            if (view == null) return;
            if (tweets.isEmpty()) view.showEmpty();
            else view.setData(tweets);
        }, e -> {
            // Errors are passed with retry set to false.
            if (view != null) view.showError(e, false);
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // After detach no pending result reaches the page.
        if (subscription != null) subscription.unsubscribe();
    }
}
