/*
 * Drives the push path end to end under Robolectric: each test starts a local backend, hands
 * intents to the messaging service as the system would, and then reads the shadow notification
 * manager, the started activities and the backend's stored state. The helpers split the work:
 * message builds a data intent from key and value pairs, deliver runs it through a fresh service,
 * and shown lists what was posted. The loader tests build NotificationLoaderActivity straight from
 * an intent carrying a NotificationItem under the extra_notification key, then check the toast and
 * the next started activity.
 */
package it.ixnenex.sgtv.service;

import static it.ixnenex.sgtv.lifecycle.StartUpTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import backend.BackendServer;
import it.ixnenex.sgtv.api.GcmTokenService;
import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.ui.notifications.NotificationLoaderActivity;
import unnamed.ApiConfig;
import unnamed.AppPreferences;
import unnamed.NotificationItem;
import unnamed.ServiceProvider;

/** Push: a token registers the device; a message becomes a notification that opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Named by string and registered in the shadow package manager during setup, so the loader's
     * intent toward it can resolve and the test can compare class names.
     */
    private static final String HOME = "it.ixnenex.sgtv.ui.home.HomePageActivity";
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws IOException {
        // A new server per test keeps notifications and devices from one test out of the next; its
        // address becomes the API base before any service is asked for.
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
        // Without this entry the home screen would not resolve in the test package manager.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName(context, HOME));
    }

    @After
    public void stop() {
        backend.stop();
    }

    private void deliver(Intent intent) {
        // Builds a fresh service on each call; startCommand(0, 1) passes flags 0 and start id 1,
        // handing the intent over the way a system start would.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private Intent message(String... keysAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "sender-1");
        // Reads the arguments as pairs, so an odd count throws on the missing value; message("id",
        // "1", "title", "Ciao") gives the extras from, id and title.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private List<Notification> shown() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aNewTokenRegistersTheDevice() {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1"));
        // Registration finishes off the main thread, so the test waits for the sent flag before
        // asking the backend.
        await(() -> AppPreferences.isPushTokenSent(context));
        // A non-null device for tok-1 proves the token reached the backend, not only the local
        // flag.
        assertNotNull(ServiceProvider.getInstance(context).service(GcmTokenService.class)
                .getPushDevice("tok-1").blockingGet());
    }

    @Test
    public void aMessageBecomesANotificationWhoseTapOpensTheLoaderThenTheScreenNamed() {
        UserService users = ServiceProvider.getInstance(context).service(UserService.class);
        // A real notification id is taken from the backend so that opening it can be checked as
        // marked read at the end.
        String id = users.notifications().toBlocking().single().get(0).id;
        deliver(message("id", id, "title", "Stasera in TV", "type", "home"));

        // Index 0 is the notification posted by this message.
        Notification notification = shown().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationLoaderActivity.class.getName(), tap.getComponent().getClassName());

        // The saved tap intent drives the loader, so it carries the same extras a user tap would.
        ActivityController<NotificationLoaderActivity> loader = Robolectric.buildActivity(NotificationLoaderActivity.class, tap).setup();
        // Waiting for the finish lets the loader's backend call complete before its started
        // activity is read.
        await(() -> loader.get().isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HOME, opened.getComponent().getClassName());
        // Opening it marked it read in the backend.
        NotificationItem stored = users.notifications().toBlocking().single().get(0);
        assertEquals(id, stored.id);
        assertTrue(stored.read);
    }

    @Test
    public void onlyDataMessagesWithIdAndTitleAreShown() {
        // The first message carries a notification-payload key besides id and title; the second
        // lacks an id. Neither may post anything.
        deliver(message("id", "1", "title", "Ciao", "gcm.notification.title", "Ciao"));
        deliver(message("title", "senza id"));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void aTypeWithNoScreenOrNoNotificationSaysUnsupportedAndCloses() {
        // Built by hand so no backend data is needed; the type concorso is one the loader does not
        // open.
        NotificationItem item = new NotificationItem();
        item.id = "1";
        item.type = "concorso";
        Intent intent = new Intent(context, NotificationLoaderActivity.class).putExtra("extra_notification", item);
        NotificationLoaderActivity loader = Robolectric.buildActivity(NotificationLoaderActivity.class, intent).setup().get();
        assertTrue(loader.isFinishing());
        // The expected text ends with a space, exactly as the toast shows it.
        assertEquals("Notifica non supportata. ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A loader started with no extras at all must also finish at once.
        assertTrue(Robolectric.buildActivity(NotificationLoaderActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aFailedOpeningSaysWhyAndCloses() {
        NotificationItem item = new NotificationItem();
        // An id the test expects the backend to fail on, so the loader shows its error toast
        // rather than opening home.
        item.id = "999";
        item.type = "home";
        Intent intent = new Intent(context, NotificationLoaderActivity.class).putExtra("extra_notification", item);
        NotificationLoaderActivity loader = Robolectric.buildActivity(NotificationLoaderActivity.class, intent).setup().get();
        await(loader::isFinishing);
        // The expected message joins the two error strings with a period and a space.
        assertEquals(context.getString(it.ixnenex.sgtv.R.string.err_generic) + ". "
                + context.getString(it.ixnenex.sgtv.R.string.err_try_again_later), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
