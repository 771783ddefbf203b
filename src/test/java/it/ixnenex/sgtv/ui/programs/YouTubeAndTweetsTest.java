/*
 * Runs the YouTube list and player screens and the Twitter hashtag pages against a local backend
 * whose URL replaces the app's base URLs before each test. Network work finishes off the main
 * thread, so each test polls with await, which sleeps and drains the main looper until a view
 * condition holds. Clicks are followed by an idle so the started intent or callback can be read
 * back. Two tests cover the failure side: no videos for a query, and a tweet search that cannot
 * connect and is then retried.
 */
package it.ixnenex.sgtv.ui.programs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.SearchRequest;
import com.twitter.sdk.android.tweetui.TweetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import unnamed.ApiConfig;
import unnamed.TweetsPresenter;
import unnamed.TweetsRepository;

/** YouTube list and player for a program's query; tweet pages and the fullscreen tweet list. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeAndTweetsTest {
    /**
     * Started fresh in start and stopped in stop, so each test gets its own backend.
     */
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        // All three base URLs are set before any activity is built, so every request a screen
        // makes reaches this backend; YouTube and Twitter calls are told apart by their path
        // prefixes.
        ApiConfig.baseUrl = backend.url();
        ApiConfig.youTubeBaseUrl = backend.url() + "youtube/";
        SearchRequest.baseUrl = backend.url() + "twitter/";
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Waits at most 250 passes of 20 ms (about 5 s), running pending main-thread tasks after each
     * sleep so posted results reach the views. It returns quietly on timeout, leaving the next
     * assertion to report the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void youTubeListShowsTheQuerysVideosAndATapOpensThePlayer() throws Exception {
        Intent intent = new Intent().putExtra("query", "trailer");
        YouTubeListActivity activity = Robolectric.buildActivity(YouTubeListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.youtube_list);
        // The adapter is only set once the search result arrives, so a non-null adapter marks the
        // end of the load.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("Il commissario Neri - trailer", ((TextView) first.findViewById(R.id.title_video)).getText().toString());
        assertEquals("1:45", ((TextView) first.findViewById(R.id.duration)).getText().toString());
        // The view count is shown as the raw number followed by " visualizzazioni".
        assertEquals("120345 visualizzazioni", ((TextView) first.findViewById(R.id.subtitle_video)).getText().toString());

        // The row click starts the player; idling runs whatever the click posts before the started
        // intent is read.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("yt1", player.getStringExtra("KEY_VIDEO_ID"));

        // Built from the captured intent, the player stays open; built from an empty intent with
        // no video id, it finishes right away.
        YouTubePlayerActivity playerActivity = Robolectric.buildActivity(YouTubePlayerActivity.class, player).setup().get();
        assertTrue(!playerActivity.isFinishing());
        assertTrue(Robolectric.buildActivity(YouTubePlayerActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void youTubeListSaysSoWhenNothingIsFound() throws Exception {
        YouTubeListActivity activity = Robolectric.buildActivity(YouTubeListActivity.class,
                new Intent().putExtra("query", "nessun risultato")).setup().get();
        TextView message = activity.findViewById(R.id.txt_message);
        // An empty result shows the message view rather than an empty list, so its visibility is
        // what marks the end of the load.
        await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.youtube_no_videos), message.getText().toString());
    }

    @Test
    public void hashtagPagesShowTheirTweetsAndATapReachesTheCallback() throws Exception {
        List<Tweet> clicked = new ArrayList<>();
        // loadTweets returns null here, yet the page still fills, which shows the page loads from
        // the repository handed to the adapter; only the click path is recorded.
        TweetsLceLayout.Callback callback = new TweetsLceLayout.Callback() {
            @Override public TweetsPresenter loadTweets(TweetsLceLayout layout) { return null; }
            @Override public void onTweetClicked(TweetsLceLayout layout, Tweet tweet) { clicked.add(tweet); }
        };
        // The activity is opened on "#Report" and hosts the fullscreen list checked at the end of
        // the test, while the adapter below is built on its own with two hashtags.
        TwitterActivity host = Robolectric.buildActivity(TwitterActivity.class, new Intent().putExtra("hashtag", "#Report")).setup().get();
        TwitterHashtagsPagerAdapter adapter = new TwitterHashtagsPagerAdapter(LayoutInflater.from(host),
                Arrays.asList("#Sanremo", "#Report"), new TweetsRepository(15), callback);
        FrameLayout pager = new FrameLayout(host);
        // Position 0 builds the "#Sanremo" page; getPageView(0) then returns that same view, so
        // the adapter keeps the pages it instantiates.
        TweetsLceLayout page = (TweetsLceLayout) adapter.instantiateItem(pager, 0);
        LinearLayout tweets = page.findViewById(R.id.tweets_container);
        // The tweets container stays empty until the search completes, so its first child marks
        // the end of the load.
        await(() -> tweets.getChildCount() > 0);
        assertEquals(3, tweets.getChildCount());
        assertEquals("#Sanremo", adapter.getPageTitle(0));
        assertEquals(page, adapter.getPageView(0));

        ((android.view.ViewGroup) tweets.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped view is the first child of the first row, and the callback receives that
        // row's tweet, id 9003.
        assertEquals(9003L, clicked.get(0).id);

        // The fullscreen fragment lists the hashtag's tweets.
        ListView list = host.findViewById(R.id.list);
        // Waits for the activity's own "#Report" load, which lists a single tweet, id 8001, and
        // hides the progress bar once done.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(8001L, ((Tweet) list.getAdapter().getItem(0)).id);
        assertEquals(View.GONE, host.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void aFailedTweetSearchShowsTheErrorAndRetryLoadsAgain() throws Exception {
        SearchRequest.baseUrl = "http://127.0.0.1:9/";  // nothing listens there
        TwitterActivity host = Robolectric.buildActivity(TwitterActivity.class, new Intent().putExtra("hashtag", "#Sanremo")).setup().get();
        View noResult = host.findViewById(R.id.tv_no_result);
        // With the search unable to connect, the activity shows its no-result view instead of a
        // list.
        await(() -> noResult.getVisibility() == View.VISIBLE);

        // A page inflated without a parent and bound straight to a new presenter isolates the
        // error layout from the activity.
        TweetsRepository repository = new TweetsRepository(15);
        TweetsPresenter presenter = new TweetsPresenter(repository);
        TweetsLceLayout page = (TweetsLceLayout) LayoutInflater.from(host).inflate(R.layout.view_tweets_lce, null);
        presenter.attachView(page);
        presenter.loadHashtag("#Sanremo");
        await(() -> page.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        // A connection failure is reported with the generic unknown-error text.
        assertEquals(host.getString(R.string.err_unknown), ((TextView) page.findViewById(R.id.error_text)).getText().toString());

        // The URL is restored before the retry so the reload can reach the backend.
        SearchRequest.baseUrl = backend.url() + "twitter/";
        // The callback hands the retry button the same presenter that failed, so the retry reloads
        // "#Sanremo" through it.
        page.setCallback(new TweetsLceLayout.Callback() {
            @Override public TweetsPresenter loadTweets(TweetsLceLayout layout) { return presenter; }
            @Override public void onTweetClicked(TweetsLceLayout layout, Tweet tweet) {}
        });
        page.findViewById(R.id.error_retry_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout tweets = page.findViewById(R.id.tweets_container);
        await(() -> tweets.getChildCount() > 0);
        assertEquals(3, tweets.getChildCount());
        // A successful reload fills the container with three tweets and hides the error layout
        // again.
        assertEquals(View.GONE, page.findViewById(R.id.error_layout).getVisibility());
    }
}
