// Stand-in for the Amazon Publisher Services ad SDK (no ad server can be had here).
// The bids of a request, as the key-values that an ad server's request carries.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTBAdResponse {
    private final String appKey;
    private final List<DTBAdSize> sizes;

    DTBAdResponse(String appKey, List<DTBAdSize> sizes) {
        this.appKey = appKey;
        this.sizes = sizes;
    }

    public int getAdCount() {
        return sizes.size();
    }

    public Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams() {
        List<String> slots = new ArrayList<>();
        List<String> bids = new ArrayList<>();
        for (DTBAdSize size : sizes) {
            slots.add(size.isInterstitial() ? "interstitial" : size.getWidth() + "x" + size.getHeight());
            bids.add(Integer.toHexString((appKey + "/" + size.getSlotUUID()).hashCode()));
        }
        Map<String, List<String>> params = new HashMap<>();
        params.put("amznslots", slots);
        params.put("amzn_b", bids);
        params.put("amzn_h", Collections.singletonList("localhost"));
        return params;
    }
}
