/*
 * Sends the address to DeepLinkService on the io scheduler and receives the answer on the main
 * thread. The link or error is parked in pendingLink or pendingError. deliver hands it to the view
 * only while the presenter is active and attached, and setActive(true) flushes whatever waited.
 * Without a connection no request is made and an IOException is parked instead.
 */
package unnamed;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import it.ixnenex.sgtv.api.DeepLinkService;
import it.ixnenex.sgtv.model.DeepLink;

/**
 * Resolves a web site's address into the app's page through deeplink/url-to-app. An answer that
 * arrives while the view is not active waits until it is.
 */
public class DeepLinkPresenter {
    private final ServiceProvider serviceProvider;
    private final ActivityHost host;
    private DeepLinkView view;
    private boolean active;
    private Disposable request;
    private DeepLink pendingLink;
    private Throwable pendingError;

    public DeepLinkPresenter(ServiceProvider serviceProvider, ActivityHost host) {
        this.serviceProvider = serviceProvider;
        this.host = host;
    }

    public void attachView(DeepLinkView view) {
        this.view = view;
    }

    /**
     * Disposing drops an answer that hasn't arrived yet. One already parked stays for a view
     * attached later.
     */
    public void detachView() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        view = null;
    }

    public void loadDeepLink(DeepLinkRequest deepLinkRequest) {
        if (!host.isAvailable()) {
            // Goes through deliver like a network error, so an inactive view still receives it
            // later.
            pendingError = new IOException("no connection");
            deliver();
            return;
        }
        if (view != null) {
            view.showProgress();
        }
        request = serviceProvider.service(DeepLinkService.class).deepLink(deepLinkRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(link -> {
                    pendingLink = link;
                    deliver();
                }, e -> {
                    pendingError = e;
                    deliver();
                });
    }

    public void setActive(boolean active) {
        this.active = active;
        deliver();
    }

    private void deliver() {
        if (!active || view == null) {
            return;
        }
        // A link wins over an error. Each is cleared before the call, so it reaches the view once.
        if (pendingLink != null) {
            DeepLink link = pendingLink;
            pendingLink = null;
            view.onDeepLink(link);
        } else if (pendingError != null) {
            Throwable error = pendingError;
            pendingError = null;
            // Every error is passed with shouldOpenHome set to true.
            view.onError(error, true);
        }
    }
}
