/*
 * Drives HomePageActivity under Robolectric and checks three home rules: dragging panel rows
 * reorders them on screen and in the stored order, meme loads set the meme's on-air texts and add
 * or remove the countdown row, and a news strip takes one ad at index 1. The activity tests share
 * open(), which sets the API base URL and drains the main looper after setup, and panelTitles,
 * which reads titles only from rows the RecyclerView has attached. The tall screen qualifier gives
 * the list room to attach every panel row that panelTitles walks.
 */
package it.ixnenex.sgtv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.ixnenex.sgtv.model.home.Panel;
import unnamed.ApiConfig;
import unnamed.Article;
import unnamed.MemeItem;
import unnamed.Meme;
import unnamed.News;
import unnamed.NewsAdLoader;
import unnamed.NewsItem;
import unnamed.R;

/** The home's rules: panel moves, the meme's texts, the news strip's ad. No backend runs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h3000dp")
public class HomeRulesTest {
    private HomePageActivity open() {
        // Set before buildActivity so any request made while the activity is created uses this
        // base URL instead of one a previous test left in the static field; no backend is started
        // in this class.
        ApiConfig.baseUrl = "http://127.0.0.1:9/";
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // setup() returns after onResume, but posted work such as the first layout and adapter
        // updates runs only once the main looper is idled.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static List<String> panelTitles(HomePageActivity home) {
        RecyclerView list = home.findViewById(R.id.rv_main_recycler);
        List<String> titles = new ArrayList<>();
        // getChildCount counts only attached child views, so rows scrolled off screen are missing;
        // rows without a home_topbar_title, such as the shortcuts row, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_topbar_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void aMoveOfMoreThanOneRowSwapsTheTwoPanelsAndTheSwapIsKept() {
        HomePageActivity home = open();
        HomeLayout layout = home.findViewById(R.id.home_layout);
        assertEquals(Arrays.asList("In onda ora", "Film di stasera", "Serie TV"), panelTitles(home));
        // Row 0 is the shortcuts; the panels follow.
        layout.onItemMoved(1, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Serie TV", "Film di stasera", "In onda ora"), panelTitles(home));
        List<Integer> kept = new ArrayList<>();
        // A fresh HomePanels reads the order back, which shows the swap was stored and not only
        // drawn; the list holds each enabled panel's type in the new order.
        for (Panel panel : new HomePanels(home).enabled()) kept.add(panel.getType());
        assertEquals(Arrays.asList(2, 0, 7), kept);
        // A move onto the shortcuts row is not a panel move: nothing changes.
        layout.onItemMoved(1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Serie TV", "Film di stasera", "In onda ora"), panelTitles(home));
    }

    @Test
    public void aMemeNotReadyTellsItsStartTimeAReadyOneIsOnAirAndNoMemeTakesTheRowAway() {
        HomePageActivity home = open();
        HomeLayout layout = home.findViewById(R.id.home_layout);
        Meme later = new Meme();
        later.id = "1";
        later.readyTime = "2026-01-01T21:05:00";
        layout.onMemeLoaded(new MemeItem(later));
        // onAirInfo is set by onMemeLoaded itself for a meme with a readyTime and no isReady flag,
        // so it can be checked before the looper runs; the clock time is written with a dot.
        assertEquals("Dalle 21.05 su ", later.onAirInfo);
        Meme now = new Meme();
        now.id = "2";
        now.isReady = true;
        layout.onMemeLoaded(new MemeItem(now));
        assertEquals("IN ONDA", now.info);
        assertEquals("Ora su ", now.onAirInfo);
        ShadowLooper.idleMainLooper();
        assertNotNull(home.findViewById(R.id.meme_countdown_text_view));
        // A MemeItem wrapping null takes the meme row away; the view may be gone or only detached
        // while recycled, so either outcome passes.
        layout.onMemeLoaded(new MemeItem(null));
        ShadowLooper.idleMainLooper();
        View meme = home.findViewById(R.id.meme_countdown_text_view);
        assertTrue(meme == null || !meme.isAttachedToWindow());
    }

    @Test
    public void theNewsAdGoesSecondAndOnlyOnce() {
        Article a = new Article();
        a.title = "a";
        Article b = new Article();
        b.title = "b";
        NewsItem news = new NewsItem(Arrays.asList(new News(a), new News(b)));
        // onAdViewNewsLoaded returns true when it inserts the ad; with two news the ad lands at
        // index 1, between them, as an entry with the asserted view type and no News.
        assertTrue(news.onAdViewNewsLoaded(new NewsAdLoader()));
        assertEquals(2, news.newsList.get(1).getViewType());
        assertNull(news.newsList.get(1).getNews());
        // A second ad is refused with false, so the list stays at two news plus one ad.
        assertFalse(news.onAdViewNewsLoaded(new NewsAdLoader()));
        assertEquals(3, news.newsList.size());
    }
}
