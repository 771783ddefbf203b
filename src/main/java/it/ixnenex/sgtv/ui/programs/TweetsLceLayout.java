/*
 * Switches between a loader, a column of tweet cards and an error layout, showing one of them at a
 * time through the LceView methods. Each state method removes the old cards before showing its own
 * view. The Callback passed to setCallback supplies the presenter that the error layout's retry
 * reloads from, and it receives tweet clicks; with no callback, retry and clicks do nothing.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;

import java.util.List;

import unnamed.LceView;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;
import unnamed.TweetsPresenter;

public class TweetsLceLayout extends FrameLayout implements LceView {

    @BindView(R.id.tweets_container)
    LinearLayout tweetsContainer;

    @BindView(R.id.loader)
    View loader;

    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;

    private Callback callback;

    public TweetsLceLayout(Context context) {
        super(context);
    }

    public TweetsLceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TweetsLceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                if(callback != null) {
                    callback.loadTweets(TweetsLceLayout.this).load();
                }
            }
        });
    }

    @Override
    public void setData(Object data) {
        // data must be a List of tweets; any other type throws ClassCastException.
        showTweets((List) data);
    }

    public void showTweets(List<Tweet> tweets) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card but the last gets an 8 dp bottom margin, so the cards are spaced apart with
        // no gap after the final one.
        params.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            getResources().getDisplayMetrics()));

        tweetsContainer.removeAllViews();

        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        for(final Tweet tweet : tweets) {
            // Inflating against the container with attachToRoot false gives the card layout params
            // for that container without adding it yet.
            CardView cardView = (CardView) inflater.inflate(R.layout.view_tweet, tweetsContainer, false);

            if(tweets.indexOf(tweet) != tweets.size() - 1) {
                cardView.setLayoutParams(params);
            }

            // Each click listener captures its own tweet, so a click reports the tweet on that
            // card.
            TweetView tweetView = new TweetView(context, tweet);
            tweetView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null) {
                        callback.onTweetClicked(TweetsLceLayout.this, tweet);
                    }
                }
            });

            cardView.addView(tweetView);

            tweetsContainer.addView(cardView);
        }

        loader.setVisibility(View.GONE);
        tweetsContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void clearTweets() {
        tweetsContainer.removeAllViews();
    }

    /**
     * Removes the cards without changing which of the three views is visible.
     */
    public void reset() {
        clearTweets();
    }

    @Override
    public void showLoading() {
        clearTweets();
        loader.setVisibility(View.VISIBLE);
        tweetsContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Empty results are shown through the error layout, with contentAvailable false.
        clearTweets();
        showErrorMessage(R.string.empty_tweets_no_internet, false);
    }

    @Override
    public void showError(Throwable e, boolean contentAvailable) {
        // The throwable is not shown; every error uses the generic unknown-error message.
        showErrorMessage(R.string.err_unknown, contentAvailable);
    }

    @Override
    public void showRetryError() {
        showErrorMessage(R.string.err_slow_connection, false);
    }

    /**
     * Shared error state: clears the cards, hides the loader and the list, and passes the message
     * and the contentAvailable flag to the error layout.
     */
    private void showErrorMessage(int stringRes, boolean contentAvailable) {
        clearTweets();
        loader.setVisibility(View.GONE);
        tweetsContainer.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.showMessageRes(stringRes, contentAvailable);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * On retry, the presenter returned by loadTweets is told to load again for this layout;
     * onTweetClicked gets the tapped tweet.
     */
    public interface Callback {
        TweetsPresenter loadTweets(TweetsLceLayout tweetsLceLayout);

        void onTweetClicked(TweetsLceLayout tweetsLceLayout, Tweet tweet);
    }
}
