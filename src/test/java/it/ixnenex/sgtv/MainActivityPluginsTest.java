/*
 * Starts MainActivity under Robolectric, takes its Flutter engine and drives each plug-in channel
 * through DartSide, as the Dart side would. Each test gets a fresh activity and engine from
 * startApp. call builds the argument map from alternating keys and values. Each test also checks
 * that an unknown method on its channel answers with the not-implemented marker. The last test
 * checks which thread the welredor answer arrives on.
 */
package it.ixnenex.sgtv;

import static it.ixnenex.sgtv.DartSide.NOT_IMPLEMENTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.welredor.android.WelredorPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** MainActivity starts, the engine registers the plug-ins, and each channel answers as Dart expects. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPluginsTest {
    private FlutterEngine engine;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start and resume, so its engine exists with
        // the plug-ins registered.
        engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
    }

    private Object call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        // Pairs are read two at a time, so call(c, m, "WIDTH", 300, "HEIGHT", 250) gives
        // {WIDTH=300, HEIGHT=250}. An odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return DartSide.invoke(engine, channel, method, args);
    }

    @Test
    public void sharedPreferenceAlternativeAnswersWhatThePreferenceFilesHold() {
        Context context = RuntimeEnvironment.getApplication();
        // The guest token goes to the named preferences file and the TC string to the default
        // preferences, so each getter is shown reading its own file. commit() writes
        // synchronously, before the channel is asked.
        context.getSharedPreferences("it.ixnenex.sgtv_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_sgtv_guest_access_token", "guest-1").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABTCF_TCString", "tc-1").commit();

        assertEquals("guest-1", call("shared_preference_alternative", "getOldGuestToken"));
        // Nothing was stored under these two keys, so the channel answers null rather than an
        // error.
        assertEquals(null, call("shared_preference_alternative", "getOldLoggedUserToken"));
        assertEquals(null, call("shared_preference_alternative", "getIubendaTcfPreferences"));
        assertEquals("tc-1", call("shared_preference_alternative", "getIABTCF_TCString"));
        assertSame(NOT_IMPLEMENTED, call("shared_preference_alternative", "setToken"));
    }

    @Test
    public void amazonBiddingAnswersKeyWordsOnlyAfterInitWithAKeyAndAWholeSize() {
        // Before init, and after an init without APP_KEY, the key words come back as an empty map.
        assertEquals(Collections.emptyMap(), call("amazonbidding", "getAdvertisingKeyWords", "WIDTH", 300, "HEIGHT", 250, "AD_UNIT", "u1"));
        assertEquals(true, call("amazonbidding", "init"));
        assertEquals(Collections.emptyMap(), call("amazonbidding", "getAdvertisingKeyWords", "WIDTH", 300, "HEIGHT", 250, "AD_UNIT", "u1"));

        assertEquals(true, call("amazonbidding", "init", "APP_KEY", "key-1"));
        // Without HEIGHT the size is not whole, so again there are no key words.
        assertEquals(Collections.emptyMap(), call("amazonbidding", "getAdvertisingKeyWords", "WIDTH", 300, "AD_UNIT", "u1"));
        Map<?, ?> bids = (Map<?, ?>) call("amazonbidding", "getAdvertisingKeyWords", "WIDTH", 300, "HEIGHT", 250, "AD_UNIT", "u1");
        assertEquals(List.of("300x250"), bids.get("amznslots"));
        // The 9999 × 1 size is answered with the interstitial slot instead of a width-by-height
        // slot like 300x250.
        Map<?, ?> interstitial = (Map<?, ?>) call("amazonbidding", "getAdvertisingKeyWords", "WIDTH", 9999, "HEIGHT", 1, "AD_UNIT", "u2");
        assertEquals(List.of("interstitial"), interstitial.get("amznslots"));
        assertSame(NOT_IMPLEMENTED, call("amazonbidding", "loadBanner"));
    }

    @Test
    public void nielsenInitsOnlyWithTheEnableDebugArgument() {
        assertEquals(true, call("nielsen", "initNielsenAndLoadMetaData", "enableDebug", true));
        // The flag is accepted as a boolean or as the string "true". With no enableDebug argument
        // at all, the call is not implemented.
        assertEquals(true, call("nielsen", "initNielsenAndLoadMetaData", "enableDebug", "true"));
        assertSame(NOT_IMPLEMENTED, call("nielsen", "initNielsenAndLoadMetaData"));
    }

    @Test
    public void tiktokInitAnswersOnceTheSdkTracks() {
        assertEquals(true, call("tiktok_events", "initSdk"));
        assertSame(NOT_IMPLEMENTED, call("tiktok_events", "logEvent"));
    }

    @Test
    public void welredorTracksPagesAndAnswersTargetingOnlyWhenInitAndEnabled() {
        Map<String, Object> homePage = Map.of("page", Map.of("section", "home", "type", "list"));
        // Before initSdk, page views answer false and the targeting is empty.
        assertEquals(false, call("welredor", "sendPageView", "uuid", "p1", "operation", "create", "data", homePage));
        assertEquals(Collections.emptyMap(), call("welredor", "customTargetData"));

        // The registered plug-in instance is fetched so its tracker and tracked pages can be
        // checked directly.
        WelredorPlugin plugin = (WelredorPlugin) engine.getPlugins().get(WelredorPlugin.class);
        assertEquals(true, call("welredor", "initSdk"));
        Object first = plugin.getWelredor();
        // A second initSdk keeps the same tracker instance.
        assertEquals(true, call("welredor", "initSdk"));
        assertSame(first, plugin.getWelredor());
        // Once initialised but not yet enabled, page views and identity still answer false.
        assertEquals(false, call("welredor", "sendPageView", "uuid", "p1", "operation", "create", "data", homePage));
        assertEquals(false, call("welredor", "setIdentity", "emailHash", "h"));

        assertEquals(true, call("welredor", "setEnabledSendEvents", "enabled", true));
        assertEquals(true, call("welredor", "sendPageView", "uuid", "p1", "operation", "create", "data", homePage));
        // createAndDestroyLastActive drops the active p1 and adds p2, leaving p2 as the only
        // tracked page.
        assertEquals(true, call("welredor", "sendPageView", "uuid", "p2", "operation", "createAndDestroyLastActive",
                "data", Map.of("page", Map.of("section", "tv"))));
        assertEquals(List.of("p2"), List.copyOf(plugin.getTrackPagesMap().keySet()));
        assertEquals(true, call("welredor", "sendPageView", "uuid", "p2", "operation", "pause"));
        assertEquals(true, call("welredor", "sendPageView", "uuid", "p2", "operation", "resume"));
        // Resuming an unknown uuid still answers true.
        assertEquals(true, call("welredor", "sendPageView", "uuid", "unknown", "operation", "resume"));

        Map<?, ?> target = (Map<?, ?>) call("welredor", "customTargetData");
        // Targeting joins the sections of the pages seen, home then tv, with a comma, even though
        // p1 is no longer tracked.
        assertEquals("home,tv", target.get("welredor"));
        assertNotNull(target.get("prmtvvid"));
        assertEquals(true, call("welredor", "sendPageView", "uuid", "p2", "operation", "destroy"));
        assertTrue(plugin.getTrackPagesMap().isEmpty());

        // An identity with only an email hash and a priority map keeps the tracker. Setting
        // reinitWelredor to true builds a new one.
        assertEquals(true, call("welredor", "setIdentity", "emailHash", "h", "priorityMap", Map.of("userHem", 1)));
        assertSame(first, plugin.getWelredor());
        assertEquals(true, call("welredor", "setIdentity", "userGuidLogged", "u", "reinitWelredor", true));
        assertNotSame(first, plugin.getWelredor());

        // Disabling sending empties the targeting again.
        assertEquals(true, call("welredor", "setEnabledSendEvents", "enabled", false));
        assertEquals(Collections.emptyMap(), call("welredor", "customTargetData"));
        assertSame(NOT_IMPLEMENTED, call("welredor", "track"));
    }

    @Test
    public void welredorAnswersSetIdentityOnTheMainThread() {
        call("welredor", "initSdk");
        call("welredor", "setEnabledSendEvents", "enabled", true);
        Thread[] answeredOn = new Thread[1];
        // The call is sent by hand instead of through DartSide, so the callback can record the
        // thread it ran on.
        engine.getDartExecutor().send("welredor", new MethodCall("setIdentity", Map.of("emailHash", "h")), new MethodChannel.Result() {
            @Override public void success(Object result) { answeredOn[0] = Thread.currentThread(); }
            @Override public void error(String code, String message, Object details) { answeredOn[0] = Thread.currentThread(); }
            @Override public void notImplemented() {}
        });
        // The loop sleeps as well as idling, giving work finished on another thread time to post
        // to the main looper. It allows up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && answeredOn[0] == null; i++) {
            SystemClock.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The answer must arrive on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), answeredOn[0]);
    }
}
