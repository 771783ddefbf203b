/*
 * getTweets answers from an in-memory map when the hashtag was fetched before, and otherwise runs
 * a Twitter Kit search for at most count tweets, storing the result before emitting it. Only
 * successes are stored, so a failed hashtag is searched again on the next call.
 */
package unnamed;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCallback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.SearchResults;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Emitter;
import rx.Observable;

/** The tweets of each hashtag, searched through Twitter Kit and kept for the pages that ask again. */
public class TweetsRepository {
    private final Map<String, List<Tweet>> cache = new HashMap<>();
    private final int count;

    public TweetsRepository(int count) {
        this.count = count;
    }

    public Observable<List<Tweet>> getTweets(String hashtag) {
        List<Tweet> cached = cache.get(hashtag);
        // A cached list completes at once without a request.
        if (cached != null) return Observable.just(cached);
        // Each subscription starts its own search; two calls before the first result both go to
        // the network.
        return Observable.create(emitter -> new SearchRequest.Builder().setQuery(hashtag).setCount(count).build()
                .enqueue(null, new TwitterCallback<SearchResults<Tweet>>() {
                    @Override
                    public void success(Result<SearchResults<Tweet>> result) {
                        cache.put(hashtag, result.data.tweets);
                        emitter.onNext(result.data.tweets);
                        emitter.onCompleted();
                    }

                    @Override
                    public void failure(TwitterException e) {
                        emitter.onError(e);
                    }
                }), Emitter.BackpressureMode.BUFFER);
    }
}
