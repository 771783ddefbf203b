/*
 * Drives the settings, bouquet preference, welcome wizard and user settings screens against a
 * BackendServer that is started on a free port before each test and stopped after it.
 * ApiConfig.baseUrl is pointed at that server so the app's calls reach it, and the sign-up, await
 * and toast helpers come from AccountScreensTest. Each test builds a screen with Robolectric,
 * clicks it, and reads the effects back from ViewUtils settings, FavoritesPreferences, the intents
 * the screen started, and for bouquet choices the backend's users/me record fetched by savedPrefs.
 * The row and subSwitch helpers wait for RecyclerView rows to be bound before a test touches them.
 */
package it.ixnenex.sgtv.ui;

import static it.ixnenex.sgtv.ui.AccountScreensTest.await;
import static it.ixnenex.sgtv.ui.AccountScreensTest.signUp;
import static it.ixnenex.sgtv.ui.AccountScreensTest.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.settings.BouquetsPrefActivity;
import it.ixnenex.sgtv.ui.settings.SettingsActivity;
import it.ixnenex.sgtv.ui.settings.UserSettingsActivity;
import it.ixnenex.sgtv.ui.sgtv.SGTVChangePasswordActivity;
import it.ixnenex.sgtv.ui.wizard.WelcomeActivity;
import okhttp3.Request;
import unnamed.ApiConfig;
import unnamed.BouquetPref;
import unnamed.FavoritesEvents;
import unnamed.FavoritesPreferences;
import unnamed.ServiceProvider;
import unnamed.ViewUtils;

/** Settings, the bouquet preferences and the welcome wizard against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws Exception {
        backend = BackendServer.start(0);
        // baseUrl is static, so every app call made after this line goes to this test's backend.
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void eachSettingIsKeptAndEachRowOpensItsPage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<Boolean> favoritesFirst = new ArrayList<>();
        // Records every value FavoritesEvents emits, so the first one can be read after the three
        // switches are turned on.
        FavoritesEvents.getInstance().events().subscribe(favoritesFirst::add);

        activity.findViewById(R.id.check_box_ppv).performClick();
        activity.findViewById(R.id.check_box_calendar).performClick();
        activity.findViewById(R.id.check_box_auto_favorites).performClick();
        // Each checkbox writes its setting at once, and ViewUtils reads it back from storage.
        assertTrue(ViewUtils.isPpvEnabled(context));
        assertTrue(ViewUtils.isCalendarEnabled(context));
        assertTrue(ViewUtils.isAutoFavoritesEnabled(context));
        // No favourites yet: they can't come first.
        assertEquals(false, favoritesFirst.get(0));
        // A second click turns PPV off again, so the box toggles the stored value both ways.
        activity.findViewById(R.id.check_box_ppv).performClick();
        assertFalse(ViewUtils.isPpvEnabled(context));
        // A new SettingsActivity shows the calendar box checked, so the screen loads its state
        // from the stored setting.
        assertTrue(((CompoundButton) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.check_box_calendar)).isChecked());

        activity.findViewById(R.id.rl_bouquets_preferences).performClick();
        Intent bouquets = shadowOf(activity).getNextStartedActivity();
        assertEquals(BouquetsPrefActivity.class.getName(), bouquets.getComponent().getClassName());
        assertTrue(bouquets.getBooleanExtra("ANIMATE_IN", false));
        activity.findViewById(R.id.rl_suggest_twitter).performClick();
        // The remaining rows start external intents: a tweet URL, a mailto for the feedback
        // address and the info page URL; getNextStartedActivity takes them in the order they were
        // started.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        activity.findViewById(R.id.rl_support).performClick();
        assertEquals("mailto:" + activity.getString(R.string.feedback_address), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.privacy_policy_button).performClick();
        assertEquals(activity.getString(R.string.info_page_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Waits until the list has bound a holder at the adapter position and returns its view. In
     * these tests row positions run one ahead of the bouquet prefs list: row 1 matches get(0) and
     * row 2 matches get(1).
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the nested sub-bouquet grid inside a bouquet row and returns the chk switch at the
     * given position, waiting for both the row and the grid item to be bound.
     */
    private static CompoundButton subSwitch(Activity activity, int bouquetRow, int position) {
        RecyclerView grid = row(activity, bouquetRow).findViewById(R.id.subBouquetsGridLayout);
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chk);
    }

    /**
     * Calls users/me with the logged-in user's bearer token through ServiceProvider's newCall and
     * returns the bouquetPrefs JSON as a compact string, so checks see what the server stored
     * rather than the local copy.
     */
    private String savedPrefs() throws Exception {
        Request me = new Request.Builder().url(ApiConfig.baseUrl + "users/me")
                .header("Authorization", "Bearer " + FavoritesPreferences.getInstance(context).getAccessToken()).build();
        String body = ServiceProvider.getInstance(context).newCall(me).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().get("bouquetPrefs").toString();
    }

    @Test
    public void aUserSavesBouquetAndSubBouquetChoicesAndIsWarnedOfUnsavedOnes() throws Exception {
        // Signing up and then logging in gives the access token that both the save and savedPrefs
        // need.
        signUp(context, "ann@example.org", "secret1", "ann");
        FavoritesPreferences.getInstance(context).login("ann@example.org", "secret1").toBlocking().single();
        BouquetsPrefActivity activity = Robolectric.buildActivity(BouquetsPrefActivity.class).setup().get();
        View save = activity.findViewById(R.id.button_save);

        // Digitale terrestre (row 1) shows its two sub-bouquets, all on at first.
        CompoundButton others = subSwitch(activity, 1, 1);
        assertTrue(others.isChecked());
        others.performClick();
        // An unsaved change makes the save button visible.
        assertEquals(View.VISIBLE, save.getVisibility());

        // Pressing back with unsaved changes opens a dialog, and its positive button keeps the
        // screen open.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());

        save.performClick();
        await(() -> toastIs(R.string.settings_saved));
        assertEquals(View.GONE, save.getVisibility());
        // Bouquet 1 is stored with one flag per sub-bouquet (11 on, 12 off) and no flag of its
        // own, which is why its local copy's isEnabled is null; bouquet 2 has only a plain enabled
        // flag.
        assertEquals("[{\"bouquetId\":1,\"subBouquets\":[{\"subBouquetId\":11,\"enabled\":true},{\"subBouquetId\":12,\"enabled\":false}]},"
                + "{\"bouquetId\":2,\"enabled\":true}]", savedPrefs());
        List<BouquetPref> kept = ViewUtils.loadBouquetPrefs(context);
        assertEquals(null, kept.get(0).isEnabled());

        // The last bouquet on can't be switched off.
        CompoundButton satellite = row(activity, 2).findViewById(R.id.chk);
        // Satellite can be turned off because terrestrial is still on.
        satellite.performClick();
        assertFalse(satellite.isChecked());
        ((View) row(activity, 1).findViewById(R.id.chk)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CompoundButton) row(activity, 1).findViewById(R.id.chk)).isChecked());
        assertTrue(ViewUtils.loadBouquetPrefs(context).get(0).getSubBouquetsPref().get(0).isEnabled());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeWizardKeepsAGuestsBouquetsThenEndsOnTheDonePage() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The wizard reuses the bouquet list, and for a guest the change is written straight to
        // the stored prefs at index 1.
        CompoundButton satellite = row(activity, 2).findViewById(R.id.chk);
        satellite.performClick();
        // A guest's choice is kept at once, with no save button.
        assertEquals(false, ViewUtils.loadBouquetPrefs(context).get(1).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.button_save).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // On the bouquet page the toolbar's first item reads Back.
        assertEquals(activity.getString(R.string.back), activity.getToolbar().getMenu().getItem(0).getTitle());

        // Back moves the wizard on to the BeerWelcomeFragment page instead of finishing, and the
        // toolbar switches to Done with its subtitle.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof unnamed.BeerWelcomeFragment);
        assertEquals(activity.getString(R.string.done), activity.getToolbar().getMenu().getItem(0).getTitle());
        assertEquals(activity.getString(R.string.done_subtitle), activity.getSupportActionBar().getSubtitle());

        // Clicking the menu item with id 102 on the done page finishes the wizard.
        shadowOf(activity).clickMenuItem(102);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userSettingsShowTheAccountChangeTheNicknameAndLogOut() {
        signUp(context, "ann@example.org", "secret1", "ann");
        // Signed up but not logged in, so the user settings screen finishes as soon as it is
        // built.
        assertTrue(Robolectric.buildActivity(UserSettingsActivity.class).setup().get().isFinishing());

        // An e-mail account: not verified yet, so no nickname change; its password can change.
        FavoritesPreferences.getInstance(context).login("ann@example.org", "secret1").toBlocking().single();
        UserSettingsActivity mail = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        // The e-mail is only filled in once the account has loaded, hence the await.
        await(() -> "ann@example.org".equals(((TextView) mail.findViewById(R.id.tv_email)).getText().toString()));
        assertFalse(mail.findViewById(R.id.rl_nickname).isEnabled());
        mail.findViewById(R.id.rl_change_pwd).performClick();
        assertEquals(SGTVChangePasswordActivity.class.getName(), shadowOf(mail).getNextStartedActivity().getComponent().getClassName());

        // A Facebook account is verified: its nickname changes.
        FavoritesPreferences.getInstance(context).logout();
        FavoritesPreferences.getInstance(context).loginWithFacebook("fb-token").toBlocking().single();
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        View nickname = activity.findViewById(R.id.rl_nickname);
        // The nickname row is enabled once the verified account loads; the password row is hidden
        // for this account.
        await(nickname::isEnabled);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_change_pwd).getVisibility());
        nickname.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.tv_nickname);
        // Confirming with the field empty sets an error on it once the looper runs, and no
        // nickname is sent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty nickname is refused with a text about the nickname.
        assertTrue(input.getError().toString().startsWith("Nickname"));

        nickname.performClick();
        ((EditText) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_nickname)).setText("fan_1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView shown = activity.findViewById(R.id.tv_nickname);
        await(() -> "fan_1".equals(shown.getText().toString()));
        assertEquals("fan_1", ViewUtils.getNickname(context));
        assertEquals(2002, shadowOf(activity).getResultCode());
        assertEquals("fan_1", FavoritesPreferences.getInstance(context).getUser().getUser().getNickname());

        // Logout finishes the screen with result code 2001 and clears the login.
        activity.findViewById(R.id.rl_logout).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(2001, shadowOf(activity).getResultCode());
        assertFalse(FavoritesPreferences.getInstance(context).isLoggedIn());
    }
}
