/*
 * Keeps one lazily made ad view wrapper for an event type. The setter can inject a retained
 * wrapper, and the factory builds a new one only when none is held or the held one reports it is
 * destroyed. Recycle notices reach the wrapper only while one is held.
 */
package it.ixnenex.sgtv.model.adview;

import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;
import it.ixnenex.sgtv.model.v2.EventType;

public class AdViewEventType extends EventType {
    private unnamed.AdViewWrapper adViewWrapper;

    public void setRetainedAdViewWrapper(unnamed.AdViewWrapper adViewWrapper) {
        this.adViewWrapper = adViewWrapper;
    }

    public unnamed.AdViewWrapper getAdViewWrapper(unnamed.AdViewWrapperFactory factory) throws AdViewWrapperNullException {
        if (adViewWrapper == null || adViewWrapper.isDestroyed()) {
            adViewWrapper = factory.create();
        }

        return adViewWrapper;
    }

    public void onAdViewHolderRecycled() {
        if (adViewWrapper != null) {
            adViewWrapper.onAdViewHolderRecycled();
        }
    }
}
