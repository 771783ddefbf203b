package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.v2.Program;
import rx.Observable;
import rx.schedulers.Schedulers;

/** Programs of the guide by id, from the backend, delivered on the UI thread. */
public class ProgramRepository {
  private static ProgramRepository instance;
  private final ServiceProvider services;

  ProgramRepository(ServiceProvider services) {
    this.services = services;
  }

  public static synchronized ProgramRepository getInstance(Context context) {
    // The provider follows the current application (its session), also when this exists already.
    ServiceProvider services = ServiceProvider.getInstance(context);
    if (instance == null || instance.services != services) {
      instance = new ProgramRepository(services);
    }
    return instance;
  }

  public static ProgramRepository get(Context context) {
    return getInstance(context);
  }

  public static ProgramRepository from(Context context) {
    return getInstance(context);
  }

  public Observable<Program> program(int id) {
    return service().program(id).subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }

  /** How to play a program's on-demand copy (its play info), fetched on io. */
  public Observable<it.ixnenex.sgtv.model.v2.OnDemandPlayInfo> byId(int id) {
    return service().onDemandPlayInfo(id).subscribeOn(Schedulers.io());
  }

  /** The service at the current backend address. */
  private ProgramService service() {
    return services.service(ProgramService.class);
  }
}
