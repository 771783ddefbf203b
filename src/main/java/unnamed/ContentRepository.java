package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.EventType;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

/** On-demand content from the backend, delivered on the UI thread. */
public class ContentRepository {
  private static ContentRepository instance;
  private final ServiceProvider services;

  ContentRepository(ServiceProvider services) {
    this.services = services;
  }

  public static synchronized ContentRepository getInstance(Context context) {
    // The provider follows the current application (its session), also when this exists already.
    ServiceProvider services = ServiceProvider.getInstance(context);
    if (instance == null) {
      instance = new ContentRepository(services);
    }
    return instance;
  }

  public static ContentRepository get(Context context) {
    return getInstance(context);
  }

  /** The on-demand programs of an event type that hold a movie. */
  public Observable<List<OnDemandProgram>> movies(EventType eventType) {
    return programs(eventType, true);
  }

  /** The on-demand programs of an event type; with hasMovie true, only those that hold a movie. */
  public Observable<List<OnDemandProgram>> programs(EventType eventType, Boolean hasMovie) {
    return service().onDemandPrograms(eventType.getId(), hasMovie, null)
        .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** An on-demand program's full record. */
  public Single<OnDemandProgram> program(long id) {
    return service().onDemandProgram(id).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** The groups (seasons, sections) of an on-demand program. */
  public Single<List<OnDemandGroup>> groups(long id) {
    return service().onDemandProgramGroups(id).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** The items of one group of an on-demand program. */
  public Single<List<OnDemandItem>> items(long id, long groupId) {
    return service().onDemandItems(id, groupId).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  public Observable<List<Article>> relatedArticles(long id) {
    return service().onDemandProgramRelatedArticles(id).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** The service at the current backend address. */
  private OnDemandService service() {
    return services.service(OnDemandService.class);
  }
}
