package it.ixnenex.sgtv;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import io.flutter.embedding.android.FlutterActivity;
import unnamed.ApiConfig;

/**
 * The app's start under Robolectric (the Android host), run by the README's start command: with
 * the backend replacement started on a free port (unless -Dsgtv.api.baseUrl names one), it
 * creates the manifest's providers ({@link #startProviders}), opens -Dscreen (MainActivity by
 * default) with -Dextras as string extras (a JSON object), plays the Dart side for one call
 * (-Dchannel, -Dmethod, -Dargs as a JSON object) and prints its answer, then saves a screenshot in
 * target/screenshots. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        if (System.getProperty("sgtv.api.baseUrl") == null) {
            ApiConfig.baseUrl = BackendServer.start(0).url();
            ApiConfig.wikipediaBaseUrl = ApiConfig.baseUrl + "wiki/";
            ApiConfig.youTubeBaseUrl = ApiConfig.baseUrl + "youtube/";
            System.setProperty("sgtv.twitter.baseUrl", ApiConfig.baseUrl + "twitter/");
        }
        startProviders();
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen", MainActivity.class.getName()))
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        JSONObject extras = new JSONObject(System.getProperty("extras", "{}"));
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, extras.getString(key));
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("opened " + screen.getName());

        String channel = System.getProperty("channel");
        if (channel != null && activity instanceof FlutterActivity) {
            String method = System.getProperty("method");
            Object args = toJava(new JSONObject(System.getProperty("args", "{}")));
            Object answer = DartSide.invoke(((FlutterActivity) activity).getFlutterEngine(), channel, method, args);
            System.out.println(channel + "." + method + "(" + args + ") -> " + answer);
        }

        for (int i = 0; i < 40; i++) {  // two seconds for the backend's answers to reach the screen
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + screen.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    /**
     * Creates every provider that the manifest declares, in the manifest's order (a higher initOrder
     * first), as Android does when the app starts, before its first screen: Robolectric does not.
     */
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        Arrays.sort(providers, Comparator.comparingInt(provider -> -provider.initOrder));
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(toJava(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
