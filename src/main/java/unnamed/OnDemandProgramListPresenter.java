/*
 * Loads the on-demand programs of one event type into a ProgramListView, refetching on attach and
 * on each search. Any earlier request is unsubscribed before a new one, so only the latest query's
 * results are shown.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.EventType;
import rx.Observable;
import rx.Subscription;

/**
 * Loads the on-demand programs of one event type into a {@link ProgramListView}; a search query
 * narrows them by name, an empty one shows them all again.
 */
public class OnDemandProgramListPresenter extends MvpPresenter {
  private final ProgramApi api;
  private final ActivityHost host;
  private EventType eventType;
  private String query;
  private Subscription subscription;

  public OnDemandProgramListPresenter(ProgramApi api, ActivityHost host) {
    this.api = api;
    this.host = host;
  }

  public void setEventType(EventType eventType) {
    this.eventType = eventType;
  }

  /**
   * setEventType must come first; otherwise reload returns without loading.
   */
  @Override
  public void attachView(Object view) {
    super.attachView(view);
    reload();
  }

  @Override
  public void detachView() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
    super.detachView();
  }

  public void search(String query) {
    this.query = query;
    reload();
  }

  public void reload() {
    // The attached view must implement ProgramListView, or this cast fails.
    final ProgramListView view = (ProgramListView) getView();
    if (view == null || eventType == null) {
      return;
    }
    if (subscription != null) {
      subscription.unsubscribe();
    }
    view.showLoading();
    // A null or empty query fetches the full list; any other text searches within the event type.
    Observable<List<OnDemandProgram>> programs = TextUtils.isEmpty(query)
        ? api.programs(eventType) : api.search(query, eventType);
    subscription = programs.subscribe(list -> {
      if (list == null || list.isEmpty()) {
        view.showEmpty();
      } else {
        view.showData(list);
      }
    }, error -> view.showError(error, host.isAvailable()));
  }
}
