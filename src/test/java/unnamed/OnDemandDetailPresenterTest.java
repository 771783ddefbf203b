/*
 * Exercises OnDemandDetailPresenter with a test view that hands each result to an
 * OnDemandListAdapter, and with a server whose URL is set once for the whole class. Each step
 * polls with waitFor until the adapter or the recorded groups reach the size it expects. A series
 * with hasGroups is loaded first as tab groups, and then the chosen group's items. The same
 * presenter is then attached to a second view for a programme that carries its one item inline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.adapter.OnDemandListAdapter;
import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Actor;

/** The on-demand detail's loads, against the backend replacement, shown in the detail's list. */
@RunWith(RobolectricTestRunner.class)
public class OnDemandDetailPresenterTest {
  @BeforeClass
  public static void backend() throws Exception {
    // Set in a static method before any test in the class runs.
    ApiConfig.baseUrl = BackendServer.start(0).url();
  }

  /**
   * Polls up to 200 times, 25 ms apart (about 5 seconds), and fails with "timed out" if the
   * condition still doesn't hold after that.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(25);
      // Runs the tasks queued on Robolectric's main looper, which the sleeping test thread would
      // otherwise leave waiting.
      ShadowLooper.idleMainLooper();
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** Forwards to the list the way the detail screen does. */
  static class ListView implements OnDemandDetailView {
    final OnDemandListAdapter adapter;
    /**
     * Every tab group passed to showTabGroups, appended in order, so the test can wait on their
     * count and hand one back to loadSection.
     */
    final List<OnDemandGroup> groups = new ArrayList<>();

    ListView(Context context, OnDemandProgram program) {
      adapter = new OnDemandListAdapter(context, program, null, null, "test", null);
    }

    @Override public void showItems(List<OnDemandItem> items) { adapter.setItems(items); }
    @Override public void showTabGroups(List<OnDemandGroup> tabGroups) { groups.addAll(tabGroups); adapter.setTabGroups(tabGroups); }
    @Override public void showRelatedArticles(List<Article> relatedArticles) { adapter.setRelatedArticles(relatedArticles); }
    @Override public void showCastMembers(List<Actor> castMembers) { adapter.setCastMembers(castMembers); }
  }

  @Test
  public void groupsThenTheChosenGroupsItemsAndASingleItemProgram() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    OnDemandDetailPresenter presenter = new OnDemandDetailPresenter(ContentRepository.get(context), ContentService.get(context));
    OnDemandProgram series = new Gson().fromJson("{\"id\":1,\"name\":\"Il commissario Neri\",\"hasGroups\":true}", OnDemandProgram.class);
    ListView view = new ListView(context, series);
    presenter.attachView(view);
    presenter.loadEpisodes(series);
    // The groups arrive asynchronously, so the test polls; it expects exactly one.
    waitFor(() -> view.groups.size() == 1);
    assertEquals("Stagione 1", view.groups.get(0).getName());
    presenter.loadSection(series, view.groups.get(0));
    // Waits until the adapter reports 3 rows for the chosen group.
    waitFor(() -> view.adapter.getItemCount() == 3);

    // No hasGroups, and the item is inline: the single-item case.
    OnDemandProgram film = new Gson().fromJson("{\"id\":3,\"name\":\"Il grande viaggio\",\"item\":{\"id\":4,\"name\":\"Il grande viaggio\"}}", OnDemandProgram.class);
    ListView filmView = new ListView(context, film);
    // The same presenter is re-attached, so its later results must reach filmView.
    presenter.attachView(filmView);
    presenter.loadEpisodes(film);
    // Asserted right after loadEpisodes with no waitFor, so for an inline item the adapter must
    // already be filled when the call returns.
    assertEquals(2, filmView.adapter.getItemCount());
    assertEquals("Il grande viaggio", ProgramUtils.getTitle(film));
  }
}
