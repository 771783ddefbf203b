package it.ixnenex.sgtv.ui.search;

import static it.ixnenex.sgtv.ui.nowairing.NowAiringActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import unnamed.ApiConfig;
import unnamed.SuggestionAdapter;

/** Search as the screen does it, against the backend replacement: suggestions, results, no results, a result's detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendServer backend;
    private SearchActivity activity;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true).get();
        until(() -> activity.searchView.isSearchOpen());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<String> tabs() {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        return titles;
    }

    private void search(String query) throws Exception {
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        pager.hideAll();
        activity.searchView.setQuery(query, true);
        until(() -> pager.getViewPager().getVisibility() == View.VISIBLE);
    }

    @Test
    public void typingSuggestsQueriesAndATappedOneIsSearched() throws Exception {
        EditText box = find(activity.searchView, EditText.class);
        RecyclerView list = find(activity.searchView, RecyclerView.class);
        box.setText("tele");
        until(() -> list.getAdapter().getItemCount() > 0 && list.getVisibility() == View.VISIBLE);
        assertEquals("Telegiornale", ((SuggestionAdapter) list.getAdapter()).getItem(0));
        box.setText("");
        until(() -> list.getVisibility() == View.GONE);

        box.setText("tele");
        until(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(0).performClick();
        until(() -> tabs().contains("Programmi"));
        assertEquals("Telegiornale", box.getText().toString());
    }

    @Test
    public void aQueryShowsItsResultsByKindAndNoResultsNoTabs() throws Exception {
        search("notte");
        assertTrue(tabs().toString(), tabs().contains("Film"));
        assertFalse(tabs().toString(), tabs().contains("Canali"));

        search("zzzz");
        assertEquals(List.of(), tabs());
    }

    @Test
    public void aTappedResultOpensItsDetail() throws Exception {
        search("commissario");
        assertEquals("Programmi", tabs().get(0));
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        ListView results = find(pager.getViewPager(), ListView.class);
        results.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", intent.getComponent().getClassName());
        Program program = intent.getParcelableExtra("arg_program");
        assertTrue(program.title.contains("commissario"));
    }
}
