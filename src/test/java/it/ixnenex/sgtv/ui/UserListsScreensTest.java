/*
 * Robolectric tests that drive the signed-in user's list screens against a local backend, which is
 * started for each test with a new account registered and signed in. Each test acts through real
 * views (clicks, long presses, menu items, dialog buttons). It then checks the result in the views
 * and, through direct authenticated HTTP calls, in the backend's JSON. The app's requests finish
 * on background threads, so every wait goes through await, which moves the main looper's clock and
 * polls a condition. The local reminder test uses no backend: it works on the reminders store and
 * on the alarm and notification manager shadows.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.favorites.FavoritesActivity;
import it.ixnenex.sgtv.ui.followprogram.FollowedProgramsActivity;
import it.ixnenex.sgtv.ui.notifications.NotificationsActivity;
import it.ixnenex.sgtv.ui.reminders.LocalRemindersListLayout;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.ApiConfig;
import unnamed.FavoritesPreferences;
import unnamed.LocalRemindersPresenter;
import unnamed.NotificationItem;
import unnamed.RemindersManager;
import unnamed.ServiceProvider;

/** The signed-in user's lists: followed programs, local reminders, notifications. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = UserListsScreensTest.SingleSelectionSpinner.class)
public class UserListsScreensTest {
    /**
     * One server per test: created in start, stopped in stop.
     */
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and its url becomes the API base before any
        // request below is made.
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        unnamed.BouquetStore.get().saveStates(null);  // the first bouquet, whatever an earlier test chose
        context = RuntimeEnvironment.getApplication();
        Map<String, String> signup = new HashMap<>();
        signup.put("email", "ann@example.org");
        signup.put("password", "secret1");
        signup.put("nickname", "ann");
        // Both calls block until their single result, so an access token exists before any test
        // runs; call() puts it in its Authorization header.
        ServiceProvider.getInstance(context).service(UserService.class).register(signup).toBlocking().single();
        FavoritesPreferences.getInstance(context).login("ann@example.org", "secret1").toBlocking().single();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Runs the main looper (its clock too, for layout frames) until the condition holds; the calls run on background threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 750 rounds, each with 20 ms of looper time and at least 20 ms of real sleep, so
        // about 15 seconds before the AssertionError. The condition is checked only after an idle
        // step, so even a condition that already holds costs one step.
        for (int i = 0; i < 750; i++) {
            // idleFor moves the paused looper's clock forward and runs the tasks due in that span,
            // so delayed work such as layout frames runs. The sleep that follows gives background
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The backend's answer for the signed-in user. */
    private JsonElement call(String method, String path, String json) throws Exception {
        // A null json gives a body-less request, which OkHttp requires for GET; a POST needs the
        // JSON body.
        Request request = new Request.Builder().url(ApiConfig.baseUrl + path)
                .header("Authorization", "Bearer " + FavoritesPreferences.getInstance(context).getAccessToken())
                .method(method, json == null ? null : okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json))
                .build();
        // try-with-resources closes the response and releases its connection after the body is
        // read.
        try (Response response = ServiceProvider.getInstance(context).newCall(request).execute()) {
            String body = response.body().string();
            // An empty body yields null instead of a parse error, so callers that read the result
            // must expect JSON.
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // wait for the holder first; otherwise this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView page(android.app.Activity activity) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.vp_channels);
        // The pager's first child is taken as the page list. It is null while the pager is absent
        // or has no pages, which keeps await conditions polling.
        return pager == null || pager.getChildCount() == 0 ? null : (RecyclerView) pager.getChildAt(0);
    }

    private List<Integer> favoriteIds() {
        List<Integer> ids = new java.util.ArrayList<>();
        // Ids come in the backend's order, and the favourites test compares whole lists, so [102,
        // 103] and [103, 102] differ.
        for (JsonElement f : uncheckedCall("GET", "users/me/favorites").getAsJsonArray()) {
            ids.add(f.getAsJsonObject().getAsJsonObject("channel").get("id").getAsInt());
        }
        return ids;
    }

    /**
     * Robolectric's spinner tells a selection at once and then again from the layout; the app's
     * selection handling (ignoreNextSelection) counts on Android's single call, which this keeps.
     */
    @org.robolectric.annotation.Implements(android.widget.AbsSpinner.class)
    public static class SingleSelectionSpinner extends org.robolectric.shadows.ShadowAbsSpinner {
        @org.robolectric.annotation.RealObject android.widget.AbsSpinner spinner;

        @org.robolectric.annotation.Implementation
        @Override
        protected void setSelection(int position) {
            // Forwards to the two-argument form with animate false; only the one-argument form is
            // replaced here.
            spinner.setSelection(position, false);
        }
    }

    @Test
    // Its own sandbox (another instrumentation set), where the spinner shadow holds from the start.
    @org.robolectric.annotation.Config(shadows = SingleSelectionSpinner.class, instrumentedPackages = "it.ixnenex.sgtv.ui.favorites")
    public void favouritesAreChosenOrderedSavedAndKept() throws Exception {
        // setup runs the activity through create, start and resume, but its pages fill from the
        // backend later, hence the wait for a third row.
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        await(() -> page(activity) != null && page(activity).findViewHolderForAdapterPosition(2) != null);
        // The first bouquet's channels by number: Canale Uno, Due, Tre, Cinema Venti. Two are chosen.
        row(page(activity), 1).findViewById(R.id.favorite_checkbox).performClick();
        // Row 2's holder is awaited again before use, because row() throws on a null holder.
        await(() -> page(activity).findViewHolderForAdapterPosition(2) != null);
        row(page(activity), 2).findViewById(R.id.favorite_checkbox).performClick();
        // Any unsaved change shows the save bar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.saveContainer).getVisibility());
        // Saves rows 1 and 2, which the backend then holds as channels 102 and 103.
        activity.findViewById(R.id.button).performClick();
        await(() -> favoriteIds().equals(Arrays.asList(102, 103)));

        // Two favourites saved: the order view follows (after its help row); a drag puts Tre first.
        await(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2) != null);
        RecyclerView order = activity.findViewById(R.id.recyclerView);
        // onMove is called directly on the touch callback, which stands in for a real drag. Moving
        // position 2 onto 1 swaps the pair, so the next save gives [103, 102].
        new unnamed.OrderTouchCallback((unnamed.ItemTouchAdapter) order.getAdapter())
                .onMove(order, order.findViewHolderForAdapterPosition(2), order.findViewHolderForAdapterPosition(1));
        activity.findViewById(R.id.button).performClick();
        await(() -> favoriteIds().equals(Arrays.asList(103, 102)));

        // Reopened, the screen shows them; leaving with an unsaved choice asks first, and discarding leaves.
        FavoritesActivity again = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        await(() -> page(again) != null && page(again).findViewHolderForAdapterPosition(2) != null);
        assertTrue(((android.widget.CheckBox) row(page(again), 2).findViewById(R.id.favorite_checkbox)).isChecked());
        assertFalse(((android.widget.CheckBox) row(page(again), 0).findViewById(R.id.favorite_checkbox)).isChecked());
        // Tapping row 0 makes a choice that is not saved yet.
        row(page(again), 0).findViewById(R.id.channel_content).performClick();
        again.onBackPressed();
        // With an unsaved choice, back opens a dialog instead of finishing.
        assertFalse(again.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the discard button before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void notificationsAreListedOpenedDeletedAndCleared() throws Exception {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Three items are expected for the new account before anything else is checked.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Seeing the list clears the unread badge.
        await(() -> uncheckedCall("GET", "users/me").getAsJsonObject().get("notificationsBadge").getAsInt() == 0);

        // Opening one marks it read.
        String first = ((NotificationItem) row(list, 0).getTag()).id;
        row(list, 0).performClick();
        // notification() is null while the id is absent, so it is checked before read is
        // dereferenced.
        await(() -> notification(first) != null && notification(first).get("read").getAsBoolean());

        // A long press offers to delete it.
        String second = ((NotificationItem) row(list, 1).getTag()).id;
        row(list, 1).performLongClick();
        // The delete action is found by its label in the dialog's view tree, through withText.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.notification_delete)).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        // Once deleted, the backend list no longer has the id, so the lookup returns null.
        assertNull(notification(second));

        // The menu clears them all.
        shadowOf(activity).clickMenuItem(R.id.mi_notifications_clear);
        await(() -> uncheckedCall("GET", "users/me/notifications").getAsJsonArray().size() == 0);
        // An empty list shows the error layout, which carries the no-notifications text.
        await(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_notifications),
                ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
    }

    private static View withText(View view, String text) {
        // Depth-first search in child order that returns the first TextView, buttons included,
        // whose text matches exactly, or null. A null would make the caller's performClick throw.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonElement uncheckedCall(String method, String path) {
        try {
            // Checked exceptions become AssertionError, so this can run inside BooleanSupplier
            // lambdas, which cannot throw them.
            return call(method, path, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject notification(String id) {
        // A linear scan of the backend list. Null means no such id, which the delete check relies
        // on.
        for (JsonElement n : uncheckedCall("GET", "users/me/notifications").getAsJsonArray()) {
            if (n.getAsJsonObject().get("id").getAsString().equals(id)) {
                return n.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void followSheetChangesAFollowAndUnfollowsIt() throws Exception {
        // The follow is created straight through the backend before the screen opens, and the
        // response is ignored.
        call("POST", "users/me/follow", "{\"baseProgramId\": 4}");
        FollowedProgramsActivity activity = Robolectric.buildActivity(FollowedProgramsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // The on-TV marker shows while TV notices are on for this follow.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.onTvView).getVisibility());

        // The sheet: prime time only in the TV notices' settings, TV notices off, saved; the row shows it.
        row(list, 0).findViewById(R.id.card_view_container).performClick();
        // Each getLatestDialog call returns the newest dialog: first the sheet, then the settings
        // opened from its recap view.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.fp_recap_view).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.reminder_program_type_tv_prime_only).performClick();
        settings.findViewById(R.id.reminder_program_confirm).performClick();
        // After the settings are confirmed, this turns TV notices off on the still-open sheet, and
        // the next tap saves.
        sheet.findViewById(R.id.fp_option_tv).performClick();
        sheet.findViewById(R.id.fp_save_button).performClick();
        // Waits until the backend has followTv false, then checks the other saved fields in one
        // read.
        await(() -> !((JsonArray) uncheckedCall("GET", "users/me/follow")).get(0).getAsJsonObject().get("followTv").getAsBoolean());
        com.google.gson.JsonObject saved = ((JsonArray) uncheckedCall("GET", "users/me/follow")).get(0).getAsJsonObject();
        assertTrue(saved.get("primeTimeOnly").getAsBoolean());
        assertEquals(4, saved.getAsJsonArray("timeSlots").size());
        // The row is rebound after saving, so its holder and the marker are awaited together.
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && row(list, 0).findViewById(R.id.onTvView).getVisibility() == View.INVISIBLE);

        // Unfollowing removes it from the backend and from the list.
        row(list, 0).findViewById(R.id.card_view_container).performClick();
        // Reopening the card gives a new sheet, whose unfollow button is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.fp_unfollow_button).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, uncheckedCall("GET", "users/me/follow").getAsJsonArray().size());
    }

    static ProgramReminder reminder(int jobId, int programId, long startsIn) {
        // Formats the start time with the app's own date pattern so the app's Gson parses it back
        // into startDate; for example, 3_600_000 places it one hour from now.
        String start = new java.text.SimpleDateFormat(ServiceProvider.DATE_FORMAT).format(new java.util.Date(System.currentTimeMillis() + startsIn));
        Program program = ServiceProvider.getInstance().gson().fromJson("{\"id\": " + programId
                + ", \"title\": \"Telegiornale\", \"duration\": 30, \"startDate\": \"" + start + "\"}", Program.class);
        return new ProgramReminder(jobId, null, program);
    }

    @Test
    public void localReminderIsListedFiresAtItsTimeAndIsRemoved() throws Exception {
        RemindersManager store = RemindersManager.getInstance(context);
        ProgramReminder reminder = reminder(7, 70, 3_600_000L);
        // The 10 is in minutes before the start: the alarm below is expected 600_000 ms earlier.
        store.add(reminder, 10);

        // Its alarm is set ten minutes before the start, and its broadcast posts the notification.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Compared with reminder.startDate, as parsed, rather than with now plus an hour, since
        // formatting may drop precision.
        assertEquals(reminder.startDate.getTime() - 600_000L, alarm.getTriggerAtMs());
        // Sending the PendingIntent delivers the broadcast, and the idle lets its receiver post
        // the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification id is the reminder's job id, 7.
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Telegiornale", shadowOf(posted).getContentTitle());

        // The reminders tab lists it; removing it (confirmed) drops it and its alarm.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The plain Activity host has no AppCompat theme, so the layout is inflated through a
        // wrapper that carries one.
        LocalRemindersListLayout layout = (LocalRemindersListLayout) LayoutInflater.from(
                new android.view.ContextThemeWrapper(host, R.style.Theme_AppCompat_Light)).inflate(R.layout.layout_reminders, null);
        host.setContentView(layout);
        LocalRemindersPresenter page = new LocalRemindersPresenter(store);
        // Only delete is routed to the presenter; clicks on a reminder are ignored here.
        layout.setCallback(new LocalRemindersListLayout.ReminderListener() {
            @Override public LocalRemindersPresenter getPresenter() { return page; }
            @Override public void onReminderClick(ProgramReminder r) { }
            @Override public void onReminderDelete(ProgramReminder r) { page.deleteReminder(r); }
        });
        // Attached after the callback is set, so the presenter fills a layout that can already
        // handle delete.
        page.attachView(layout);
        RecyclerView list = layout.findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        row(list, 0).findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the removal posted by the confirm button before the list, the store and the alarms
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(store.getReminders().isEmpty());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
