// Stand-in for the Amazon Publisher Services ad SDK (no ad server can be had here).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
