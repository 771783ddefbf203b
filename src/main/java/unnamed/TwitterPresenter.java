package unnamed;

import android.view.LayoutInflater;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

import it.ixnenex.sgtv.ui.programs.TweetsLceLayout;
import it.ixnenex.sgtv.ui.programs.TwitterHashtagsPagerAdapter;

/**
 * The presenter of a program's tweets box, paused while its layout is not visible: a page of
 * tweets a hashtag; a tapped tweet and reading a hashtag's tweets go to the view.
 */
public class TwitterPresenter implements TweetsLceLayout.Callback {
    private final ProgramDetailView view;
    private final List<String> hashtags;
    private TwitterHashtagsPagerAdapter adapter;
    private boolean active;
    private boolean destroyed;

    public TwitterPresenter(ProgramDetailView view, List<String> hashtags) {
        this.view = view;
        this.hashtags = hashtags;
    }

    public List<String> getHashtags() {
        return hashtags;
    }

    /** The pager's adapter: a TweetsLceLayout page a hashtag, each loaded by its TweetsPresenter. */
    public TwitterHashtagsPagerAdapter createAdapter(LayoutInflater inflater) {
        adapter = new TwitterHashtagsPagerAdapter(inflater, hashtags, new TweetsRepository(3), this);
        return adapter;
    }

    public void readTweets(int position) {
        view.onReadTweets(hashtags.get(position));
    }

    @Override
    public TweetsPresenter loadTweets(TweetsLceLayout page) {
        return (TweetsPresenter) adapter.getPage(position(page));
    }

    @Override
    public void onTweetClicked(TweetsLceLayout page, Tweet tweet) {
        view.openTweet(hashtags.get(position(page)), (int) tweet.id);
    }

    private int position(TweetsLceLayout page) {
        for (int i = 0; i < hashtags.size(); i++) {
            if (adapter.findPageView(i) == page) return i;
        }
        return 0;
    }

    public void setActive(boolean active) {
        this.active = active && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        active = false;
    }
}
