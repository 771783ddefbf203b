// Stand-in for the Amazon Publisher Services ad SDK (no ad server can be had here).
// A bid request: answers at once with one bid a slot, keyed by the slot's size.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    public void loadAd(DTBAdCallback callback) {
        String appKey = AdRegistration.appKey();
        if (appKey == null) {
            callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "AdRegistration is not initialized"));
        } else if (sizes.isEmpty()) {
            callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "No ad size set"));
        } else {
            callback.onSuccess(new DTBAdResponse(appKey, new ArrayList<>(sizes)));
        }
    }
}
