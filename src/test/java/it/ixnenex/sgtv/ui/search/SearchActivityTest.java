/*
 * Exercises the search screen against a local backend: suggestions while typing, result tabs per
 * kind of item, the detail opened from a result, the follow toggle for a guest and for a signed-in
 * user, and the back arrow. Each test builds the activity in start, with window focus, and waits
 * until its search view is open. The helpers find a view by type anywhere in a hierarchy, read the
 * current tab titles, and run a query and wait until the results pager is shown again. Waiting is
 * done with the until helper shared from the now-airing tests.
 */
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
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.api.UsersFollowsService;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import unnamed.ApiConfig;
import unnamed.FavoritesPreferences;
import unnamed.FollowedProgram;
import unnamed.ServiceProvider;
import unnamed.SuggestionAdapter;

/** Search as the screen does it, against the backend replacement: suggestions, results, no results, a result's detail, follows, the arrow. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendServer backend;
    private SearchActivity activity;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        // windowFocusChanged(true) is delivered after setup, and the test then waits for the
        // search view to report open before any test touches it.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true).get();
        until(() -> activity.searchView.isSearchOpen());
    }

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * Depth-first, pre-order search that checks the view itself before its children, so the first
     * match in child order wins; it returns null when no view of the type exists. For example,
     * find(searchView, EditText.class) returns the search box.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * String.valueOf turns a missing tab text into "null" rather than throwing; with no results
     * the list is empty.
     */
    private List<String> tabs() {
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        return titles;
    }

    /**
     * The pager is hidden before the query is submitted, so a pager left visible by the previous
     * search cannot end the wait early; the wait ends when the new results show it again.
     */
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
        // Suggestions arrive asynchronously, so the wait needs both items in the adapter and the
        // list shown.
        until(() -> list.getAdapter().getItemCount() > 0 && list.getVisibility() == View.VISIBLE);
        assertEquals("Telegiornale", ((SuggestionAdapter) list.getAdapter()).getItem(0));
        // Clearing the box hides the suggestion list.
        box.setText("");
        until(() -> list.getVisibility() == View.GONE);

        box.setText("tele");
        until(() -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout the list has no child to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(0).performClick();
        until(() -> tabs().contains("Programmi"));
        // The tapped suggestion is copied into the box and searched, which produces the
        // "Programmi" tab.
        assertEquals("Telegiornale", box.getText().toString());
    }

    @Test
    public void aQueryShowsItsResultsByKindAndNoResultsNoTabs() throws Exception {
        search("notte");
        // A tab appears only for kinds that have matches: "notte" has films but no channels. The
        // tab list is the failure message.
        assertTrue(tabs().toString(), tabs().contains("Film"));
        assertFalse(tabs().toString(), tabs().contains("Canali"));

        search("zzzz");
        // The pager is still shown for a query with no matches, so the wait in search ends, but
        // there are no tabs.
        assertEquals(List.of(), tabs());
    }

    @Test
    public void aTappedResultOpensItsDetail() throws Exception {
        search("commissario");
        assertEquals("Programmi", tabs().get(0));
        MyViewPagerLceLayout pager = activity.findViewById(R.id.viewPagerLceLayout);
        ListView results = find(pager.getViewPager(), ListView.class);
        // performItemClick is given a null view and position 0; the activity still starts the
        // detail for the first result.
        results.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", intent.getComponent().getClassName());
        // The program travels as a Parcelable under "arg_program", and its title contains the
        // query.
        Program program = intent.getParcelableExtra("arg_program");
        assertTrue(program.title.contains("commissario"));
    }

    /** The follow toggle of the first programme's row, as it shows now. */
    private ImageView firstToggle() {
        // The list is measured and laid out on each call, so row 0 is rebuilt from the current
        // adapter state rather than read from a stale view.
        ListView results = find(((MyViewPagerLceLayout) activity.findViewById(R.id.viewPagerLceLayout)).getViewPager(), ListView.class);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 2000);
        return results.getChildAt(0).findViewById(R.id.search_program_follow);
    }

    private boolean followed() {
        // The toggle's state is read from its content description; contentEquals compares it with
        // the "following" string as a CharSequence.
        return activity.getString(R.string.follow_program_following).contentEquals(firstToggle().getContentDescription());
    }

    @Test
    public void theFollowToggleAsksAGuestToSignInAndFollowsOrUnfollowsForAUser() throws Exception {
        search("commissario");
        assertFalse(followed());
        firstToggle().performClick();
        // As a guest, the toggle sends the user to the sign-in screen instead of following.
        assertEquals("it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ServiceProvider services = ServiceProvider.getInstance(activity);
        // A user is registered and signed in through the app's own services, with blocking calls
        // so both finish before the search runs.
        services.service(UserService.class).register(Map.of("email", "ada@example.org", "password", "secret1", "nickname", "ada"))
                .toBlocking().single();
        FavoritesPreferences.getInstance(activity).login("ada@example.org", "secret1").toBlocking().single();
        try {
            // Searching again rebuilds the rows, so the toggle acts for the signed-in user.
            search("commissario");
            firstToggle().performClick();
            until(this::followed);
            List<FollowedProgram> follows = services.service(UsersFollowsService.class).userFollowPrograms().blockingGet();
            assertEquals(1, follows.size());
            // The backend then lists exactly one follow, whose serieId is 1.
            assertEquals(Integer.valueOf(1), follows.get(0).serieId);

            firstToggle().performClick();
            until(() -> !followed());
            // A second click removes the follow, and the backend list is empty.
            assertTrue(services.service(UsersFollowsService.class).userFollowPrograms().blockingGet().isEmpty());
        } finally {
            // The finally block signs out even when an assertion fails.
            FavoritesPreferences.getInstance(activity).logout();
        }
    }

    @Test
    public void theArrowClosesTheScreenOpenedWithShowBack() {
        // With the "showBack" extra the first ImageView inside the search view acts as the back
        // arrow, and a click finishes the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("showBack", true);
        SearchActivity back = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        find(back.searchView, ImageView.class).performClick();
        assertTrue(back.isFinishing());
    }
}
