package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.MemeService;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Feeds a program list's meme row: the backend's memes for listings (memes?toShow=listings),
 * handed to the list on the main thread. A list whose row was dismissed is not asked; a failure
 * leaves the row as it is. A meme not ready yet gets its countdown.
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

    /**
     * Every interval (the first at once), on the main thread, hands the list the time left until
     * the target as HH:MM:SS; stops at the target, or when unsubscribed.
     */
    public static Subscription countdown(MemeListView view, long intervalMillis, long targetTimeMillis) {
        return Observable.interval(0, intervalMillis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(tick -> Math.max(0, targetTimeMillis - System.currentTimeMillis()))
                .takeUntil(left -> left == 0)
                .subscribe(left -> view.updateMemeInfo(String.format(Locale.US, "%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(left), TimeUnit.MILLISECONDS.toMinutes(left) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(left) % 60)));
    }
}
