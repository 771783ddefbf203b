package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.EventType;
import rx.Observable;
import rx.schedulers.Schedulers;

/** On-demand content from the backend, delivered on the UI thread. */
public class ContentRepository {
  private static ContentRepository instance;
  private final ServiceProvider services;

  ContentRepository(ServiceProvider services) {
    this.services = services;
  }

  public static synchronized ContentRepository getInstance(Context context) {
    if (instance == null) {
      instance = new ContentRepository(ServiceProvider.getInstance(context));
    }
    return instance;
  }

  public static ContentRepository get(Context context) {
    return getInstance(context);
  }

  /** The on-demand programs of an event type that hold a movie. */
  public Observable<List<OnDemandProgram>> movies(EventType eventType) {
    return service().onDemandPrograms(eventType.getId(), true, null)
        .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** The service at the current backend address. */
  private OnDemandService service() {
    return services.service(OnDemandService.class);
  }
}
