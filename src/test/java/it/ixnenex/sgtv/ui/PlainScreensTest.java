/*
 * Checks screens that need no backend setup by building each activity or layout under Robolectric,
 * clicking its views and reading what it started, showed or stored. Intents come from the shadow
 * activity's started list; mail intents arrive wrapped in a chooser, so the inner intent is read
 * from EXTRA_INTENT. Review settings are read from the default shared preferences, and the web
 * view test starts its own server because this class has no setup method.
 */
package it.ixnenex.sgtv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.review.ReviewActivity;

/** The plain screens: corrupted-app notice, review prompt, error layout. */
@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void corruptedAppButtonsReinstallWriteAndClose() {
        CorruptedAppActivity activity = Robolectric.buildActivity(CorruptedAppActivity.class).setup().get();

        activity.findViewById(R.id.reinstall_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store address is built from the running package's name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        activity.findViewById(R.id.write_email_button).performClick();
        // The mail intent sits inside a chooser, so it is unwrapped from EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.support_email), mail.getDataString());
        assertEquals("SGTV Installation failed", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Close finishes, then ends the process: the exit is stopped here.
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes except exit, which throws with its status so the test
        // process survives and the status can be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            activity.findViewById(R.id.close_button).performClick();
        } catch (SecurityException expected) {
            // Status 0 is the exit code the test expects.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run under the earlier manager whatever the click
            // throws.
            System.setSecurityManager(before);
        }
        // The activity must already be finishing once the exit was stopped.
        assertTrue(activity.isFinishing());
    }

    private static ReviewActivity openReview() {
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        // Idling lets work posted during creation run before the test reads visibility.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void highRatingOffersStoreAndFacebookAndStoreMarksRated() {
        ReviewActivity activity = openReview();
        // Before any star is chosen the bottom choices are hidden.
        assertFalse(shown(activity, R.id.tvBottomTitle));

        // Four stars count as high: store and Facebook are offered, mail is not.
        activity.findViewById(R.id.ivStar4).performClick();
        assertEquals(activity.getString(R.string.dialog_rating_high_title),
                ((TextView) activity.findViewById(R.id.tvBottomTitle)).getText().toString());
        assertTrue(shown(activity, R.id.tvStore) && shown(activity, R.id.tvFacebook));
        assertFalse(shown(activity, R.id.tvEmail));

        activity.findViewById(R.id.tvStore).performClick();
        // The rated flag is stored, the store opens and the screen closes on the one tap.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_rated", false));
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lowRatingOffersMailAndFacebookOpensThePage() {
        ReviewActivity activity = openReview();
        // Three stars count as low, offering mail only.
        activity.findViewById(R.id.ivStar3).performClick();
        assertEquals(activity.getString(R.string.dialog_rating_low_title),
                ((TextView) activity.findViewById(R.id.tvBottomTitle)).getText().toString());
        assertTrue(shown(activity, R.id.tvEmail));
        assertFalse(shown(activity, R.id.tvStore) || shown(activity, R.id.tvFacebook));

        activity.findViewById(R.id.tvEmail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        // Back collapses the choices first; a star again shows the high ones.
        activity.onBackPressed();
        assertFalse(shown(activity, R.id.tvEmail) || shown(activity, R.id.tvBottomTitle));
        // Five stars after the collapse bring back the high choices.
        activity.findViewById(R.id.ivStar5).performClick();
        activity.findViewById(R.id.tvFacebook).performClick();
        assertEquals(activity.getString(R.string.facebook_page_url), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndLaterCountsThePrompt() {
        ReviewActivity activity = openReview();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default of -1 makes a missing key fail; one prompt reads 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_review_prompt_count", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorLayoutShowsItsTextAndRetryCallsBack() {
        ErrorLayout layout = (ErrorLayout) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.error_layout, null);
        // An array holds the count because the lambda may only capture effectively final locals.
        int[] retries = {0};
        layout.setOnRetryListener(() -> retries[0]++);

        // True shows the retry button; false later hides it as GONE.
        layout.showMessage("Niente rete", true);
        assertEquals("Niente rete", ((TextView) layout.findViewById(R.id.error_text)).getText().toString());
        View retry = layout.findViewById(R.id.error_retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, retries[0]);

        layout.showMessageRes(R.string.msg_generic_error, false);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_generic_error),
                ((TextView) layout.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void webViewShowsTheTitleLoadsTheAddressSharesItAndHomeLeaves() throws Exception {
        // This class has no setup, so the server is started here and stopped in finally.
        backend.BackendServer server = backend.BackendServer.start(0);
        try {
            String url = server.url() + "resources/js/isbrowser.min.js";
            // Any built activity serves as the starting context for WebViewActivity.start, whose
            // intent then builds the web screen.
            CorruptedAppActivity from = Robolectric.buildActivity(CorruptedAppActivity.class).setup().get();
            WebViewActivity.start(from, "Pagina", url);
            Intent opened = shadowOf(from).getNextStartedActivity();
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
            assertEquals("Pagina", String.valueOf(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
            assertEquals(url, shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());

            shadowOf(activity).clickMenuItem(R.id.action_share);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The shared text is the loaded address, read from the intent inside the chooser.
            assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
            // The toolbar's home item finishes the screen.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
