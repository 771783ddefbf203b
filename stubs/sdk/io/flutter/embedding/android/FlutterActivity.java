// Stand-in for the Flutter engine's host activity (the engine itself, which runs the Dart code,
// can't be had here): it creates the engine and has the app's registrant register the plug-ins.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        switchLaunchThemeForNormalTheme();
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            Log.w("FlutterActivity", "No GeneratedPluginRegistrant: plug-ins not registered", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }

    /** The launch theme shows until the first frame; then the manifest's NormalTheme applies. */
    private void switchLaunchThemeForNormalTheme() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                int theme = info.metaData.getInt("io.flutter.embedding.android.NormalTheme", -1);
                if (theme != -1) setTheme(theme);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("FlutterActivity", "Could not read meta-data for FlutterActivity", e);
        }
    }
}
