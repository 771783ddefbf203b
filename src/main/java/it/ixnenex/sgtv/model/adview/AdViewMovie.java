/*
 * Keeps one lazily made ad view wrapper for a movie and rebuilds it from the factory when it is
 * absent or destroyed. Recycle and destroy notices are forwarded only while a wrapper is held.
 */
package it.ixnenex.sgtv.model.adview;

import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;
import it.ixnenex.sgtv.model.v2.Movie;

public class AdViewMovie extends Movie {

    private unnamed.AdViewWrapper adViewWrapper;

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

    /**
     * Leaves the field set, so a later getAdViewWrapper call reuses this wrapper unless it then
     * reports itself destroyed.
     */
    public void destroy() {
        if (adViewWrapper != null) {
            adViewWrapper.onAdViewDetach(true);
        }
    }
}
