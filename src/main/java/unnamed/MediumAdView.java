package unnamed;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * A medium-rectangle ad as the home page sees it: bound to an activity's lifecycle, telling its
 * listener when it is loaded or has failed. AdViewWrapper is the one kind.
 */
public abstract class MediumAdView {
    public interface MediumAdLoadListener {
        void onAdLoaded(AdManagerAdView adView);

        void onAdFailedToLoad();
    }

    public abstract MediumAdView bindActivityLifecycle(Activity activity);

    public abstract void setListener(MediumAdLoadListener listener);
}
