package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.MemeService;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Feeds a program list's meme row: the backend's memes for listings (memes?toShow=listings),
 * handed to the list on the main thread. A list whose row was dismissed is not asked; a failure
 * leaves the row as it is.
 */
public final class MemePresenter {
    private static final String TAG = MemePresenter.class.getSimpleName();

    private MemePresenter() {
    }

    public static Subscription load(Context context, MemeListView view) {
        if (view.isRestricted()) {
            return Subscriptions.empty();
        }
        return ServiceProvider.getInstance(context).service(MemeService.class).memes("listings")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.isError() && result.response().isSuccessful() && result.response().body() != null) {
                        view.setMemes(result.response().body());
                    }
                }, error -> AppLog.error(TAG, "memes not loaded", error));
    }
}
