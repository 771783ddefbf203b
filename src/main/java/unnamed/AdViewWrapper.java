package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * One medium-rectangle ad of a list: it is loaded once, told to its listener, moved between row
 * views as they are recycled, and follows the lifecycle of the activity it is bound to.
 */
public class AdViewWrapper extends MediumAdView {

    private final AdManagerAdView adView;
    private boolean destroyed;

    public AdViewWrapper(Context context) {
        adView = new AdManagerAdView(context);
    }

    @Override
    public AdViewWrapper bindActivityLifecycle(final Activity activity) {
        if (activity == null) {
            return this;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity && !destroyed) adView.resume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity && !destroyed) adView.pause();
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    onAdViewDetach(true);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
        return this;
    }

    /** The listener hears of the ad at once when it is loaded, or of the failure when destroyed. */
    @Override
    public void setListener(MediumAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (destroyed) {
            listener.onAdFailedToLoad();
        } else {
            listener.onAdLoaded(adView);
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** A recycled row gives the ad view back, so that the next row can show it. */
    public void onAdViewHolderRecycled() {
        onAdViewDetach(false);
    }

    public void onAdViewDetach(boolean destroy) {
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (destroy && !destroyed) {
            adView.destroy();
            destroyed = true;
        }
    }
}
