// Stand-in for the Nielsen measurement SDK (no measurement server can be had here): checks the
// app's configuration and the metadata it loads, and reports each step to the notifier.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSdk {
    public static final int EVENT_STARTUP = 2000;
    public static final int EVENT_METADATA = 2001;

    private final JSONObject config;
    private final IAppNotifier notifier;
    private JSONObject metadata;

    public AppSdk(Context context, JSONObject config, IAppNotifier notifier) throws JSONException {
        // The app id and the country code are required; the rest is optional.
        config.getString("appid");
        config.getString("sfcode");
        this.config = config;
        this.notifier = notifier;
        notify(EVENT_STARTUP, "AppSdk started for " + config.optString("appname"));
    }

    public void loadMetadata(JSONObject metadata) throws JSONException {
        String type = metadata.getString("type");
        if (!type.equals("static") && !type.equals("content") && !type.equals("ad")) {
            throw new JSONException("Unknown metadata type: " + type);
        }
        this.metadata = metadata;
        notify(EVENT_METADATA, "Metadata loaded: " + metadata.optString("assetid"));
    }

    private void notify(int code, String description) {
        if (notifier != null) notifier.onAppSdkEvent(System.currentTimeMillis(), code, description);
    }
}
