/*
 * Program that keeps one lazily made ad view wrapper, bound to an activity's lifecycle at the
 * moment it is built. Call setActivityToBind before the first getAdViewWrapper call, because the
 * stored activity is read only when a new wrapper is created. Changing it later does not rebind a
 * live wrapper; that takes effect only after the wrapper reports itself destroyed.
 */
package it.ixnenex.sgtv.model.adview;

import android.app.Activity;

import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Program;

import java.util.Date;

import unnamed.AdViewWrapper;
import unnamed.AdViewWrapperFactory;

public class AdViewProgram extends Program {
    private Activity activityToBind;
    private AdViewWrapper adViewWrapper;

    public AdViewProgram() {
        this(null);
    }

    public AdViewProgram(Date startDate) {
        super(startDate);
    }

    @Override
    public void setChannel(Channel channel) {
        // Stores the channel straight into the inherited field and bypasses the superclass setter.
        this.channel = channel;
    }

    public void setActivityToBind(Activity activityToBind) {
        this.activityToBind = activityToBind;
    }

    public AdViewWrapper getAdViewWrapper(AdViewWrapperFactory factory) throws AdViewWrapperNullException {
        if (adViewWrapper == null || adViewWrapper.isDestroyed()) {
            // Caches whatever bindActivityLifecycle returns, so the bound wrapper is what later
            // calls reuse.
            adViewWrapper = factory.create().bindActivityLifecycle(activityToBind);
        }

        return adViewWrapper;
    }

    public void onAdViewHolderRecycled() {
        if (adViewWrapper != null) {
            adViewWrapper.onAdViewHolderRecycled();
        }
    }
}
