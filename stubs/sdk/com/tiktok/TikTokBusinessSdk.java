// Stand-in for the TikTok Business SDK (no events server can be had here): initialises from its
// config, reporting success or the reason of a failure, then tracks once started.
package com.tiktok;

import android.content.Context;

public final class TikTokBusinessSdk {
    private static TTConfig config;
    private static boolean tracking;

    private TikTokBusinessSdk() {}

    public static synchronized void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        if (ttConfig.appId == null || ttConfig.appId.isEmpty()) {
            callback.fail(1, "app id is required");
        } else if (ttConfig.ttAppId == null || ttConfig.ttAppId.isEmpty()) {
            callback.fail(2, "TikTok app id is required");
        } else {
            config = ttConfig;
            callback.success();
        }
    }

    public static synchronized void startTrack() {
        if (config == null) throw new IllegalStateException("TikTokBusinessSdk is not initialized");
        tracking = true;
    }

    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;

        public TTConfig(Context context) {
            this.context = context.getApplicationContext();
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }
    }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }
}
