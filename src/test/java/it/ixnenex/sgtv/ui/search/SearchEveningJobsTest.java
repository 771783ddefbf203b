package it.ixnenex.sgtv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ActivityComponent;
import unnamed.ApiConfig;
import unnamed.EveningDay;
import unnamed.EveningProgramsRepository;
import unnamed.EventRelay;
import unnamed.ReactiveStream;
import unnamed.SearchPagerAdapter;
import unnamed.SearchPresenter;
import unnamed.SearchResult;
import unnamed.SearchResults;
import unnamed.SearchViewContract;
import unnamed.ResultNavigator;

/** Search (suggestions, results, no results, a result's detail) and the evening days, against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class SearchEveningJobsTest {
    private BackendServer backend;
    private Activity activity;
    private final View view = new View();

    /** The search screen's side of the presenter, recording what it is asked to show. */
    static class View implements SearchViewContract {
        final EventRelay<String> typed = EventRelay.create();
        final EventRelay<String> submitted = EventRelay.create();
        final List<String> shown = new ArrayList<>();
        List<String> suggestions;
        SearchResults results;

        public ReactiveStream<String> queryTextChanges() { return typed; }
        public ReactiveStream<String> querySubmits() { return submitted; }
        public void showSuggestions(String committed, List<String> s) { shown.add("suggestions " + committed); suggestions = s; }
        public void clearSuggestions() { shown.add("clear"); suggestions = null; }
        public void showLoading() { shown.add("loading"); }
        public void showResults(SearchResults r) { shown.add("results"); results = r; }
        public void showResultsError(Throwable e) { shown.add("error"); }
    }

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new SearchPresenter(ActivityComponent.of(activity)).attachView(view);
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void typingShowsSuggestionsAndEmptyTextClearsThem() throws Exception {
        view.typed.onNext("tele");
        until(() -> view.suggestions != null);
        assertEquals("suggestions tele", view.shown.get(0));
        assertTrue(view.suggestions.contains("Telegiornale"));
        view.typed.onNext("");
        until(() -> view.shown.contains("clear"));
        assertNull(view.suggestions);
    }

    @Test
    public void aQueryShowsItsResultsByKind() throws Exception {
        view.submitted.onNext("notte");
        until(() -> view.results != null);
        assertEquals("loading", view.shown.get(0));
        SearchPagerAdapter pager = new SearchPagerAdapter(activity);
        pager.setResults(view.results);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getCount(); i++) tabs.add(pager.getPageTitle(i).toString());
        assertTrue(tabs.toString(), tabs.contains("Film"));
        assertFalse(tabs.toString(), tabs.contains("Canali"));
    }

    @Test
    public void aQueryWithNoResultsShowsNoTabs() throws Exception {
        view.submitted.onNext("zzzz");
        until(() -> view.results != null);
        SearchPagerAdapter pager = new SearchPagerAdapter(activity);
        pager.setResults(view.results);
        assertEquals(0, pager.getCount());
        assertEquals(-1, pager.getCurrentPosition());
    }

    @Test
    public void aTappedProgramOpensItsDetail() throws Exception {
        view.submitted.onNext("commissario");
        until(() -> view.results != null);
        SearchPagerAdapter pager = new SearchPagerAdapter(activity);
        pager.setListener(new SearchPagerAdapter.Listener() {
            public void onPrimaryItemToggled(int posi, Program item, boolean isfollowed) {}
            public void onSecondaryItemToggled(int posi, Program item, boolean isfollowed) {}
            public void onResultClicked(int posi, SearchResult result) { ResultNavigator.open(activity, result); }
            public Activity getActivity() { return activity; }
        });
        pager.setResults(view.results);
        assertEquals("Programmi", pager.getPageTitle(0).toString());
        ListView list = (ListView) pager.instantiateItem(new FrameLayout(activity), 0);
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("it.ixnenex.sgtv.ui.programs.ProgramDetailActivity", intent.getComponent().getClassName());
        Program program = intent.getParcelableExtra("arg_program");
        assertTrue(program.title.contains("commissario"));
    }

    @Test
    public void eveningDaysAreFetchedThenCached() throws Exception {
        EveningProgramsRepository repository = EveningProgramsRepository.getInstance(activity);
        List<List<EveningDay>> got = new ArrayList<>();
        repository.fetchEveningDays().take(1).subscribe(got::add);
        until(() -> !got.isEmpty());
        assertEquals(2, got.get(0).size());
        assertEquals("Stasera al cinema", got.get(0).get(0).title);
        assertNotNull(got.get(0).get(0).eveningDate);
        assertSame(got.get(0), repository.getCachedEveningDays());
    }
}
