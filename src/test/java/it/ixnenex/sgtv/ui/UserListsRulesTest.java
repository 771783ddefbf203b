/*
 * Checks rules in the favourites screen, the follow-program sheet, the reminder sheet, the
 * reminders store and the notification opener, all without a backend. Each test inflates a layout
 * or builds a screen or helper under Robolectric, drives it with clicks or direct calls, and
 * collects listener callbacks in local lists to assert on. The spinner shadow and the reminder
 * factory come from UserListsScreensTest. The context wraps the application in an AppCompat light
 * theme so the AppCompat widgets in the inflated layouts can be created.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.favorites.FavoritesActivity;
import it.ixnenex.sgtv.ui.followprogram.FollowProgramSheetLayout;
import unnamed.FollowedProgram;
import unnamed.NotificationItem;
import unnamed.NotificationOpener;
import unnamed.RemindersManager;
import unnamed.TimeSlot;

/** Rules and refusals that the favourites, follow, reminder and notification jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = UserListsScreensTest.SingleSelectionSpinner.class)
public class UserListsRulesTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);

    @Test
    public void aGuestIsSentToSignInFromTheFavourites() {
        // A guest who opens favourites is sent to SGTVLoginActivity for a result, with request
        // code 9101.
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity", login.intent.getComponent().getClassName());
        assertEquals(9101, login.requestCode);
    }

    @Test
    public void savingAFollowWithNothingCheckedUnfollowsOnlyAFollowedProgram() {
        // Inflating with a null parent gives the sheet on its own, attached to no window.
        FollowProgramSheetLayout sheet = (FollowProgramSheetLayout) LayoutInflater.from(context).inflate(R.layout.follow_program_sheet, null);
        List<String> heard = new ArrayList<>();
        sheet.setListener(new FollowProgramSheetLayout.Listener() {
            @Override public void onFollowChanged(boolean following, FollowedProgram program, String programId) { }
            @Override public void onOptionsSaved(boolean onTv, boolean news, boolean onDemand) { heard.add("save"); }
            @Override public void onOptionsChanged(boolean onTv, boolean news, boolean onDemand) { }
            @Override public void onRecapRequested() { }
            @Override public void onUnfollowRequested() { heard.add("unfollow"); }
        });
        // The two calls differ only in their last argument, false and then true. With nothing
        // checked and false, save shows the no-selection toast, calls no listener method and
        // leaves the unfollow button hidden.
        sheet.showProgramWithFollowing("Quiz", null, null, false, null, null, null, null, false, false, false, false);
        sheet.findViewById(R.id.fp_save_button).performClick();
        assertEquals(context.getString(R.string.fp_no_check_select_error), ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
        assertEquals(View.GONE, sheet.findViewById(R.id.fp_unfollow_button).getVisibility());

        // With the last argument true, the same empty save asks for an unfollow instead of a save.
        sheet.showProgramWithFollowing("Quiz", null, null, false, null, null, null, null, false, false, false, true);
        sheet.findViewById(R.id.fp_save_button).performClick();
        assertEquals(Collections.singletonList("unfollow"), heard);
    }

    @Test
    public void theLastTimeSlotStaysAndFourSlotsBecomeAll() {
        RemoteReminderSettingsSheetLayout sheet = (RemoteReminderSettingsSheetLayout) LayoutInflater.from(context)
                .inflate(R.layout.remote_reminder_settings_sheet, null);
        List<List<TimeSlot>> confirmed = new ArrayList<>();
        sheet.setListener(new RemoteReminderSettingsSheetLayout.ReminderSheetListener() {
            @Override public void onConfirm(Integer channelId, Integer season, boolean prime, int minutes, List<TimeSlot> slots) { confirmed.add(slots); }
            @Override public void onCancel() { }
        });
        // Only timeSlots[1] is chosen at first, and toggle_timeframe_2 is that slot, so clicking
        // it would leave no slot; the click is refused with a toast and the toggle stays selected.
        sheet.setupReminder("Quiz", null, null, null, false, false, null, null, false, false, 15,
                Collections.singletonList(sheet.timeSlots[1]));
        View only = sheet.findViewById(R.id.toggle_timeframe_2);
        only.performClick();
        assertTrue(only.isSelected());
        assertEquals(context.getString(R.string.reminder_slot_minimum_one_toast), ShadowToast.getTextOfLatestToast());

        // Selecting the other three makes four of four, which switches on the all toggle and
        // deselects the single ones, yet confirm still passes all four slots.
        sheet.findViewById(R.id.toggle_timeframe_1).performClick();
        sheet.findViewById(R.id.toggle_timeframe_3).performClick();
        sheet.findViewById(R.id.toggle_timeframe_4).performClick();
        assertTrue(sheet.findViewById(R.id.toggle_all_timeframes).isSelected());
        assertFalse(only.isSelected());
        sheet.findViewById(R.id.reminder_program_confirm).performClick();
        assertEquals(4, confirmed.get(0).size());
    }

    @Test
    public void theChannelPickedBesideAFollowedOneIsTheOneConfirmed() {
        RemoteReminderSettingsSheetLayout sheet = (RemoteReminderSettingsSheetLayout) LayoutInflater.from(context)
                .inflate(R.layout.remote_reminder_settings_sheet, null);
        List<Integer> confirmed = new ArrayList<>();
        sheet.setListener(new RemoteReminderSettingsSheetLayout.ReminderSheetListener() {
            @Override public void onConfirm(Integer channelId, Integer season, boolean prime, int minutes, List<TimeSlot> slots) { confirmed.add(channelId); }
            @Override public void onCancel() { }
        });
        // The ids 5 and 7 are given, and each confirm click gives one onConfirm: the three picks
        // confirm 7, then 5, then null for the any-channel choice.
        sheet.setupReminder("Quiz", 5, 7, null, false, false, null, null, false, false, 15,
                Collections.singletonList(sheet.timeSlots[1]));
        sheet.findViewById(R.id.channel_program_channel).performClick();
        sheet.findViewById(R.id.reminder_program_confirm).performClick();
        sheet.findViewById(R.id.channel_already_followed).performClick();
        sheet.findViewById(R.id.reminder_program_confirm).performClick();
        sheet.findViewById(R.id.channel_any_channel2).performClick();
        sheet.findViewById(R.id.reminder_program_confirm).performClick();
        assertEquals(java.util.Arrays.asList(7, 5, null), confirmed);
    }

    @Test
    public void aSecondReminderOfAProgramReplacesTheFirstAndItsAlarm() {
        // RemindersManager is a singleton; the two reminders share their second and third
        // arguments, so the second one (reminderJobId 2) replaces the first and leaves one
        // scheduled alarm.
        RemindersManager store = RemindersManager.getInstance(context);
        store.add(UserListsScreensTest.reminder(1, 70, 3_600_000L), 5);
        store.add(UserListsScreensTest.reminder(2, 70, 3_600_000L), 15);
        assertEquals(1, store.getReminders().size());
        assertEquals(2, store.getReminders().get(0).reminderJobId);
        assertEquals(1, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void aNotificationOfAnUnknownTypeIsRefused() {
        NotificationItem item = new NotificationItem();
        item.id = "9";
        // survey is not a type the opener knows: open gives a single onOpenError with handled
        // false and no loading or opened callback, and getIconResId returns -1 for it.
        item.type = "survey";
        List<Object> errors = new ArrayList<>();
        // A bare Activity built without running its lifecycle is enough to host the opener.
        NotificationOpener opener = new NotificationOpener(Robolectric.buildActivity(android.app.Activity.class).get());
        opener.setCallback(new NotificationOpener.Callback() {
            @Override public void onLoadingChanged(NotificationItem n, boolean progress) { errors.add("loading"); }
            @Override public void onNotificationUpdated(NotificationItem n) { }
            @Override public void onOpened() { errors.add("opened"); }
            @Override public void onOpenError(Throwable e, boolean network, boolean handled) { errors.add(handled); }
        });
        opener.open(item);
        assertEquals(Collections.singletonList(false), errors);
        assertEquals(-1, NotificationOpener.getIconResId("survey"));
    }
}
