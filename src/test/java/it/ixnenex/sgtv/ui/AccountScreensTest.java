/*
 * Exercises the account screens against a fresh local backend per test, driving real activities
 * through Robolectric: text is typed into fields, menu items and buttons are clicked, and dialogs
 * are answered by list position or by button. Backend calls finish on other threads, so each step
 * that depends on a reply waits with await, which keeps idling the main looper until the expected
 * toast, snackbar text or finish appears. signUp creates accounts straight through the API so a
 * test can set up taken e-mails or nicknames, and FavoritesPreferences is read afterwards to check
 * who ended up logged in.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import it.ixnenex.sgtv.AppHost;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.ui.sgtv.SGTVChangePasswordActivity;
import it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity;
import unnamed.ApiConfig;
import unnamed.FavoritesPreferences;
import unnamed.ServiceProvider;
import unnamed.ViewUtils;

/** Login, sign-up, password reset, guest and change-password screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void start() throws Exception {
        // The server's address becomes the API base before any screen or service is built, so
        // every request in the test reaches this server.
        backend = BackendServer.start(0);
        ApiConfig.baseUrl = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        backend.stop();
    }

    static void await(BooleanSupplier condition) {
        // At most 500 rounds, each advancing the main looper by 20 ms of simulated time and
        // sleeping 10 ms of real time so replies from background threads can arrive; the condition
        // is checked before each round, so one that is already true costs nothing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop so a condition that turns true during the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void signUp(Context context, String email, String password, String nickname) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        body.put("nickname", nickname);
        // Blocks until the backend answers; a refused registration makes single() throw and fails
        // the calling test.
        ServiceProvider.getInstance(context).service(UserService.class).register(body).toBlocking().single();
    }

    static boolean toastIs(int text) {
        // False when no toast was shown, since equals is then given null.
        return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /** The activity's message (a snackbar) shows the text. */
    static boolean messageIs(Activity activity, int text) {
        // Searches the whole window, so any view showing the text counts, not only the snackbar.
        return findText(activity.getWindow().getDecorView(), activity.getString(text));
    }

    private static boolean findText(View view, String text) {
        // EditText extends TextView, so a field whose content equals the text also matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children, stopping at the first match.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static CharSequence errorOf(Activity activity, int inputLayout) {
        // Null when the layout shows no error, which the tests use to check that an error was
        // cleared.
        return ((TextInputLayout) activity.findViewById(inputLayout)).getError();
    }

    /** Taps a login-mode button and lets the slide end. */
    private static void choose(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Two simulated seconds, so the views of the chosen mode are in place before the test
        // types into them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // The row view is built from the adapter for the click, and the position doubles as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling runs whatever the click posted, such as dismissing this dialog and opening the
        // next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void emailLoginChecksFieldsRefusesAWrongPasswordAndLogsIn() {
        signUp(context, "ann@example.org", "secret1", "ann");
        SGTVLoginActivity activity = Robolectric.buildActivity(SGTVLoginActivity.class).setup().get();
        choose(activity, R.id.btnLoginEmail);

        // Both fields start empty, so the first attempt flags the e-mail layout only.
        shadowOf(activity).clickMenuItem(R.id.action_login);
        assertEquals(activity.getString(R.string.error_empty_email), errorOf(activity, R.id.input_layout_user));
        type(activity, R.id.et_email, "ann@example.org");
        shadowOf(activity).clickMenuItem(R.id.action_login);
        assertNull(errorOf(activity, R.id.input_layout_user));
        // The test expects the same error string on the password layout as on the e-mail one.
        assertEquals(activity.getString(R.string.error_empty_email), errorOf(activity, R.id.input_layout_password));

        type(activity, R.id.et_password, "wrong1");
        shadowOf(activity).clickMenuItem(R.id.action_login);
        // The refusal comes from the backend, so it shows as a snackbar only after the reply, and
        // the screen stays open.
        await(() -> messageIs(activity, R.string.email_verification_error));
        assertFalse(activity.isFinishing());
        assertFalse(FavoritesPreferences.getInstance(context).isLoggedIn());

        type(activity, R.id.et_password, "secret1");
        shadowOf(activity).clickMenuItem(R.id.action_login);
        await(activity::isFinishing);
        // The test expects result code 771 from a successful login, and the stored nickname
        // confirms the session belongs to ann.
        assertEquals(771, shadowOf(activity).getResultCode());
        assertEquals("ann", FavoritesPreferences.getInstance(context).getUser().getUser().getNickname());
    }

    @Test
    public void facebookLoginOpensTheSdksScreenAndItsTokenBecomesTheSession() throws Exception {
        AppHost.startProviders();
        SGTVLoginActivity activity = Robolectric.buildActivity(SGTVLoginActivity.class).setup().get();
        choose(activity, R.id.btnLoginFb);
        // The login button starts the SDK's own activity; nothing reaches the backend yet.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());

        // The SDK's screen answers with a token that grants what was asked, the e-mail too.
        LoginClient.Request request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-token-1", request.getApplicationId(), "fb-user-1", request.getPermissions(),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // Returns the token to the login screen through the activity result, the same path a
        // finished SDK login takes.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        // The session leaves guest only after the backend accepts the token, so the test waits for
        // it.
        await(() -> !FavoritesPreferences.getInstance(context).getUser().isGuest());
        assertTrue(FavoritesPreferences.getInstance(context).isLoggedIn());
        // Logging out clears the SDK's current token so it does not carry into later tests.
        LoginManager.getInstance().logOut();
    }

    @Test
    public void signupProposesAFreeNicknameThenRegistersAndLogsIn() {
        signUp(context, "bob@example.org", "secret1", "bob");
        SGTVLoginActivity activity = Robolectric.buildActivity(SGTVLoginActivity.class).setup().get();
        choose(activity, R.id.btnRegisterEmail);

        EditText email = activity.findViewById(R.id.email_edit_text);
        email.requestFocus();
        email.setText("bob@example.net");
        // Moving focus off the e-mail field is what triggers the nickname proposal; the test then
        // waits for the backend's answer to fill the field.
        activity.findViewById(R.id.password_edit_text).requestFocus();
        await(() -> "bob2".equals(((TextView) activity.findViewById(R.id.et_signup_nickname)).getText().toString()));

        type(activity, R.id.password_edit_text, "secret1");
        type(activity, R.id.confirm_password_edit_text, "secret2");
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        // A mismatched confirmation is caught locally, before any dialog or request.
        assertEquals(activity.getString(R.string.passwords_not_match_error), errorOf(activity, R.id.input_layout_confirm_password));

        type(activity, R.id.confirm_password_edit_text, "secret1");
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        // With valid fields the first submit asks for the gender; position 1 is picked, and the
        // label then shows the genere string followed by the genders entry at that index in
        // brackets.
        pick(latestDialog(), 1);
        assertEquals(activity.getString(R.string.genere) + " (" + activity.getResources().getStringArray(R.array.genders)[1] + ")",
                ((TextView) activity.findViewById(R.id.tv_gender)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        // The second submit opens another list dialog, answered at position 20.
        pick(latestDialog(), 20);

        // The nickname is taken meanwhile: the backend refuses it.
        signUp(context, "other@example.org", "secret1", "bob2");
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        await(() -> messageIs(activity, R.string.error_registered_nickname));

        type(activity, R.id.et_signup_nickname, "bobby");
        // With a free nickname the same form goes through, and the stored e-mail confirms this
        // account, not bob's, is logged in.
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        await(activity::isFinishing);
        assertEquals(771, shadowOf(activity).getResultCode());
        assertEquals("bob@example.net", FavoritesPreferences.getInstance(context).getUser().getUser().getEmail());
    }

    /** Opens the signup form, fills its text fields and submits it. */
    private static void fillAndSubmitSignup(Activity activity) {
        choose(activity, R.id.btnRegisterEmail);
        type(activity, R.id.email_edit_text, "ann@example.net");
        type(activity, R.id.password_edit_text, "secret1");
        type(activity, R.id.confirm_password_edit_text, "secret1");
        type(activity, R.id.et_signup_nickname, "ann");
        shadowOf(activity).clickMenuItem(R.id.action_signup);
    }

    @Test
    public void signupLeftAndOpenedAgainAsksTheGenderAgain() {
        SGTVLoginActivity activity = Robolectric.buildActivity(SGTVLoginActivity.class).setup().get();
        // The first submit asks the gender, the second opens the next list, and back then leaves
        // the form with two simulated seconds for its animation.
        fillAndSubmitSignup(activity);
        pick(latestDialog(), 1);
        shadowOf(activity).clickMenuItem(R.id.action_signup);
        pick(latestDialog(), 20);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Leaving the form cleared it: nothing is sent, the gender is asked again.
        fillAndSubmitSignup(activity);
        // The latest dialog is the gender list again, with every entry of genders.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof AlertDialog && asked.isShowing());
        assertEquals(activity.getResources().getStringArray(R.array.genders).length, ((AlertDialog) asked).getListView().getCount());
    }

    @Test
    public void passwordRecoverySendsTheMailToAKnownAddressOnly() {
        signUp(context, "ann@example.org", "secret1", "ann");
        SGTVLoginActivity activity = Robolectric.buildActivity(SGTVLoginActivity.class).setup().get();
        choose(activity, R.id.btnLoginEmail);

        activity.findViewById(R.id.tv_recover_password).performClick();
        AlertDialog dialog = latestDialog();
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("not an address");
        // The positive button stays disabled while the text is not an address, so nothing can be
        // sent.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        input.setText("nobody@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A well-formed address the backend does not know gets this toast and no mail.
        await(() -> toastIs(R.string.email_not_valid));

        activity.findViewById(R.id.tv_recover_password).performClick();
        // A fresh dialog opens on each tap, so the latest one is read again.
        dialog = latestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("ann@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> toastIs(R.string.login_complete));
        // Success closes the dialog as well as showing its toast.
        assertFalse(dialog.isShowing());
    }

    private static EditText findEditText(View view) {
        // Returns the first EditText in depth-first order, or null when the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void welcomeModeSkipsAsGuestAfterTheWarning() {
        // The welcome-mode extra is what makes the skip link visible.
        Intent intent = new Intent(context, SGTVLoginActivity.class).putExtra("ARG_WELCOME_MODE", true);
        SGTVLoginActivity activity = Robolectric.buildActivity(SGTVLoginActivity.class, intent).setup().get();
        View skip = activity.findViewById(R.id.tvSkipLogin);
        assertEquals(View.VISIBLE, skip.getVisibility());

        // Back asks first, like the link; cancel stays.
        activity.onBackPressed();
        // The negative answer keeps the screen open.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        skip.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive answer posted before the finish and the counter are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Robolectric gives each test a fresh application and preferences, so one skip reads 1.
        assertEquals(1, ViewUtils.getLoginSkipCount(context));
        assertTrue(FavoritesPreferences.getInstance(context).getUser().isGuest());
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheCurrentPassword() {
        signUp(context, "ann@example.org", "secret1", "ann");
        // The change screen needs a logged-in user, so the session is opened directly through the
        // preferences API first.
        FavoritesPreferences.getInstance(context).login("ann@example.org", "secret1").toBlocking().single();
        SGTVChangePasswordActivity activity = Robolectric.buildActivity(SGTVChangePasswordActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // An empty current password is flagged on the EditText itself, while the confirmation
        // error below sits on its TextInputLayout.
        assertEquals(activity.getString(R.string.err_msg_mandatory_field), ((EditText) activity.findViewById(R.id.etCurrentPwd)).getError());
        type(activity, R.id.etCurrentPwd, "wrong1");
        type(activity, R.id.etNewPwd, "better1");
        type(activity, R.id.etConfirmedPwd, "better2");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(activity.getString(R.string.err_msg_confirmed_password), errorOf(activity, R.id.inputLayoutConfirmPassword));

        type(activity, R.id.etConfirmedPwd, "better1");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The fields now agree, so the request reaches the backend and the wrong current password
        // comes back as a toast.
        await(() -> toastIs(R.string.change_password_invalid_credentials));
        type(activity, R.id.etCurrentPwd, "secret1");
        type(activity, R.id.etNewPwd, "short");
        type(activity, R.id.etConfirmedPwd, "short");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // A new password the backend's policy refuses gives a different toast, and the screen
        // stays open.
        await(() -> toastIs(R.string.error_password_policy));
        assertFalse(activity.isFinishing());

        type(activity, R.id.etNewPwd, "better1");
        type(activity, R.id.etConfirmedPwd, "better1");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        await(activity::isFinishing);
        assertTrue(toastIs(R.string.change_password_success));
        // Logging in with the new password fails the test if the change was not stored.
        FavoritesPreferences.getInstance(context).login("ann@example.org", "better1").toBlocking().single();
    }
}
