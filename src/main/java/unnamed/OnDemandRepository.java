package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.ondemand.OnDemandContentService;
import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.v2.OnDemandPlayInfo;
import rx.Observable;
import rx.schedulers.Schedulers;

/** How to play an on-demand item or content: its play info from the backend, fetched on io. */
public class OnDemandRepository {
  private static OnDemandRepository instance;
  private final ServiceProvider services;

  OnDemandRepository(ServiceProvider services) {
    this.services = services;
  }

  public static synchronized OnDemandRepository from(Context context) {
    ServiceProvider services = ServiceProvider.getInstance(context);
    if (instance == null) {
      instance = new OnDemandRepository(services);
    }
    return instance;
  }

  /** The play info of an on-demand item, by its numeric id. */
  public Observable<OnDemandPlayInfo> byId(int id) {
    return services.service(OnDemandService.class).onDemandPlayInfo(id).subscribeOn(Schedulers.io());
  }

  /** The play info of a content of the content tree, by its string id. */
  public Observable<OnDemandPlayInfo> byContentId(String id) {
    return services.service(OnDemandContentService.class).playInfo(id).subscribeOn(Schedulers.io());
  }
}
