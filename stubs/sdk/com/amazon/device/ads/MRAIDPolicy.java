// Stand-in for the Amazon Publisher Services ad SDK (no ad server can be had here).
package com.amazon.device.ads;

public enum MRAIDPolicy { NONE, DFP, CUSTOM, AUTO_DETECT }
