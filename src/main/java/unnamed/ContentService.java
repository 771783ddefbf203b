package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ondemand.OnDemandContentService;
import it.ixnenex.sgtv.model.OnDemandContent;
import rx.Single;
import rx.schedulers.Schedulers;

/** The on-demand content tree of the backend (contents under a parent), delivered on the UI thread. */
public class ContentService {
  private static ContentService instance;
  private final ServiceProvider services;

  ContentService(ServiceProvider services) {
    this.services = services;
  }

  public static synchronized ContentService get(Context context) {
    if (instance == null) {
      instance = new ContentService(ServiceProvider.getInstance(context));
    }
    return instance;
  }

  /** The contents whose parent is the given content. */
  public Single<List<OnDemandContent>> children(String parentId) {
    return services.service(OnDemandContentService.class).contents(parentId, null, null)
        .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
  }
}
