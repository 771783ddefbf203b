/*
 * Adds a fixed list of plug-in instances to the engine at start-up, in the order written, guarding
 * each addition so that a failing plug-in is logged and skipped while the rest still register.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plug-ins with the engine that MainActivity's host creates.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Log tag for every registration failure below, so all of them can be filtered together.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    public static void registerWith(FlutterEngine flutterEngine) {
        // Each plug-in has its own try. An exception from its constructor or from the engine's add
        // goes to the log under TAG, and the next block still runs, so the app can start without
        // that plug-in.
        try {
            flutterEngine.getPlugins().add(new it.ixnenex.sgtv.amazonbidding.AmazonbiddingPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin amazonbidding, it.ixnenex.sgtv.amazonbidding.AmazonbiddingPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new it.ixnenex.sgtv.nielsen.NielsenPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin nielsen, it.ixnenex.sgtv.nielsen.NielsenPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new it.ixnenex.sgtv.shared_preference_alternative.SharedPreferenceAlternativePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin shared_preference_alternative, it.ixnenex.sgtv.shared_preference_alternative.SharedPreferenceAlternativePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new it.ixnenex.sgtv.tiktok_events.TiktokEventsPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin tiktok_events, it.ixnenex.sgtv.tiktok_events.TiktokEventsPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.welredor.android.WelredorPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin welredor, com.welredor.android.WelredorPlugin", e);
        }
    }
}
