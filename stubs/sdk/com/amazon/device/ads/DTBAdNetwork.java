// Stand-in for the Amazon Publisher Services ad SDK (no ad server can be had here).
package com.amazon.device.ads;

public enum DTBAdNetwork { GOOGLE_AD_MANAGER, ADMOB, OTHER }
