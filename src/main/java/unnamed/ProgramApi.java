package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.EventType;
import rx.Observable;
import rx.schedulers.Schedulers;

/** On-demand programs from the backend, delivered on the UI thread. */
public class ProgramApi {
  private final ServiceProvider services;

  private ProgramApi(ServiceProvider services) {
    this.services = services;
  }

  public static ProgramApi get(Context context) {
    return new ProgramApi(ServiceProvider.getInstance(context));
  }

  /** The programs of an event type. */
  public Observable<List<OnDemandProgram>> programs(EventType eventType) {
    return new ContentRepository(services).programs(eventType, null);
  }

  /** The programs of an event type whose name holds the query. */
  public Observable<List<OnDemandProgram>> search(String query, EventType eventType) {
    return onUi(service().onDemandPrograms(query, eventType.getId()));
  }

  private static <T> Observable<T> onUi(Observable<T> source) {
    return source.subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** The service at the current backend address. */
  private OnDemandService service() {
    return services.service(OnDemandService.class);
  }
}
