/*
 * Gives Flutter code read-only access to strings saved in Android shared preferences: two tokens
 * from a named preferences file and two consent entries from the default preferences.
 * onAttachedToEngine must run first, since it creates the channel and opens both stores that
 * onMethodCall reads.
 */
package it.ixnenex.sgtv.shared_preference_alternative;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class SharedPreferenceAlternativePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private SharedPreferences sharedPreferences;
    private SharedPreferences defaultSharedPreferences;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Dart code must use this exact channel name to reach this handler.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "shared_preference_alternative");
        channel.setMethodCallHandler(this);
        // The named file and the default preferences are separate stores, so each key is read only
        // from the store that holds it.
        sharedPreferences =
                flutterPluginBinding.getApplicationContext().getSharedPreferences(
                        "it.ixnenex.sgtv_preferences", Context.MODE_PRIVATE
                );
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each branch passes null as the default, so a missing key reaches Dart as null rather
        // than an error.
        if (call.method.equals("getOldGuestToken")) {
            result.success(sharedPreferences.getString("pref_sgtv_guest_access_token", null));
        } else if (call.method.equals("getOldLoggedUserToken")) {
            result.success(sharedPreferences.getString("pref_sgtv_ac", null));
        } else if (call.method.equals("getIubendaTcfPreferences")) { //Get IubendaCMP_Preferences
            result.success(defaultSharedPreferences.getString("IubendaCMP_Preferences", null));
        } else if (call.method.equals("getIABTCF_TCString")) { //Get IABTCF_TCString
            result.success(defaultSharedPreferences.getString("IABTCF_TCString", null));
        } else {
            // Any other method name is reported as not implemented.
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Clearing the handler stops calls from reaching this plugin after detach.
        channel.setMethodCallHandler(null);
    }
}
