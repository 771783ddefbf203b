// Stand-in for the Amazon Publisher Services ad SDK (no ad server can be had here).
// An ad slot: its size and the slot's id.
package com.amazon.device.ads;

public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getSlotUUID() {
        return slotUUID;
    }

    boolean isInterstitial() {
        return false;
    }

    /** An interstitial: the whole screen, no width or height asked. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(9999, 9999, slotUUID);
        }

        @Override
        boolean isInterstitial() {
            return true;
        }
    }
}
