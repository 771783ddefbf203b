// Stand-in for the Nielsen measurement SDK (no measurement server can be had here).
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
