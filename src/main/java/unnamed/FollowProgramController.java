/*
 * Runs one follow sheet at a time for a FollowedProgram. show copies the program's flags into
 * fields and opens the sheet in a bottom sheet dialog whose dismissal counts as a cancellation.
 * Saving and unfollowing run on the io scheduler, come back on the main thread and hand their
 * result to the sheet, which then calls onFollowChanged. The settings sheet opened from the recap
 * fills season, primeOnly and timeSlots for the next save.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.RemoteReminderSettingsSheetLayout;
import it.ixnenex.sgtv.ui.followprogram.FollowProgramSheetLayout;

/**
 * Opens the follow sheet of a program in a bottom sheet: saving sends the follow (or its new
 * notices) to the backend, unfollowing removes it, and the recap opens the TV notices' settings
 * sheet, whose choices the recap then shows. The listener hears the outcome.
 */
public class FollowProgramController implements FollowProgramSheetLayout.Listener {
    private final Activity activity;
    /**
     * Holds the save and unfollow requests; release clears it so no result reaches a released
     * sheet, and the container stays usable for a later show.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    private Listener listener;
    private BottomSheetDialog dialog;
    private BottomSheetDialog settingsDialog;
    private FollowProgramSheetLayout sheet;
    private FollowedProgram program;
    /**
     * The TV notice bands confirmed in the settings sheet; empty until a confirm.
     */
    private List<TimeSlot> timeSlots = new ArrayList<>();
    private Integer season;
    private boolean primeOnly;
    /**
     * The news and on-demand choices last reported by the sheet, kept so the recap redrawn after a
     * settings confirm shows them.
     */
    private boolean followNews;
    private boolean followOnDemand;
    /**
     * Set by the first report after show, so each shown sheet reaches the listener at most once.
     */
    private boolean reported;

    public FollowProgramController(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the sheet for a followed program (item, when given, is the program it was opened from). */
    public void show(Program item, FollowedProgram program) {
        this.program = program;
        followNews = program.followArticle;
        followOnDemand = program.followOndemand;
        reported = false;
        sheet = (FollowProgramSheetLayout) LayoutInflater.from(activity).inflate(R.layout.follow_program_sheet, null);
        sheet.setListener(this);
        showRecap(program.followTv, program.followArticle, program.followOndemand, program.id != null);
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(sheet);
        // Any dismissal not preceded by a report is heard as a cancellation.
        dialog.setOnDismissListener(d -> report(false, true, null, null));
        dialog.show();
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (dialog != null && dialog.isShowing()) {
            dialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void release() {
        requests.clear();
        if (sheet != null) {
            sheet.release();
        }
        dismiss(settingsDialog);
        dismiss(dialog);
        listener = null;
    }

    @Override
    public void onFollowChanged(boolean following, FollowedProgram followed, String programId) {
        // Nothing to report: closing the dialog lets its dismiss listener report a cancellation.
        if (followed == null && programId == null) {
            dismiss(dialog);
            return;
        }
        // Reported before dismissing so the reported flag blocks the dismiss listener's
        // cancellation; an unfollow passes only the id, so followed null with programId "p1" gives
        // report(true, false, null, "p1").
        report(true, false, followed, followed == null ? programId : null);
        dismiss(dialog);
    }

    @Override
    public void onOptionsSaved(boolean onTv, boolean news, boolean onDemand) {
        sheet.showProgress();
        // Sends the sheet's three flags with the settings sheet's season, prime-time and slot
        // choices; the outcome goes back to the sheet, not to the listener.
        requests.add(DataManager.getInstance(activity).follow(program, onTv, news, onDemand, season, primeOnly, timeSlots)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> sheet.onFollowResult(true, saved, null), error -> sheet.onFollowResult(false, null, error)));
    }

    @Override
    public void onOptionsChanged(boolean onTv, boolean news, boolean onDemand) {
        // onTv is not kept: the recap after a settings confirm always shows TV on.
        followNews = news;
        followOnDemand = onDemand;
    }

    @Override
    public void onRecapRequested() {
        RemoteReminderSettingsSheetLayout settings = (RemoteReminderSettingsSheetLayout) LayoutInflater.from(activity)
                .inflate(R.layout.remote_reminder_settings_sheet, null);
        // With no confirmed slots yet, every slot the settings sheet offers is preselected; season
        // fills both season arguments, and whether it is set fills the boolean after them.
        settings.setupReminder(program.title, null, null, null, false, program.serieId != null, season, season,
                season != null, primeOnly, null, timeSlots.isEmpty() ? Arrays.asList(settings.timeSlots) : timeSlots);
        settings.setListener(new RemoteReminderSettingsSheetLayout.ReminderSheetListener() {
            @Override
            public void onConfirm(Integer channelId, Integer seasonNumber, boolean primeTimeOnly, int noticeAdvanceMinutes, List<TimeSlot> selectedSlots) {
                season = seasonNumber;
                primeOnly = primeTimeOnly;
                timeSlots = selectedSlots;
                dismiss(settingsDialog);
                showRecap(true, followNews, followOnDemand, program.id != null);
            }

            @Override
            public void onCancel() {
                dismiss(settingsDialog);
            }
        });
        settingsDialog = new BottomSheetDialog(activity);
        settingsDialog.setContentView(settings);
        settingsDialog.show();
    }

    @Override
    public void onUnfollowRequested() {
        sheet.showProgress();
        // Captured so the result names the program the request was sent for, even if show replaces
        // program meanwhile.
        String id = program.id;
        requests.add(DataManager.getInstance(activity).unfollow(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> sheet.onUnfollowResult(id, response.isSuccessful(), null),
                        error -> sheet.onUnfollowResult(id, false, error)));
    }

    private void showRecap(boolean onTv, boolean news, boolean onDemand, boolean following) {
        // A list of exactly four slots goes to the sheet as null; any other list, empty included,
        // goes as is.
        sheet.showProgramWithFollowing(program.title, program.serieId, program.title, season != null, season,
                primeOnly, null, timeSlots.size() == 4 ? null : timeSlots, onTv, news, onDemand, following);
    }

    private void report(boolean completed, boolean cancelled, FollowedProgram followed, String unfollowedId) {
        // Without a listener nothing is marked, so a later report can still go through.
        if (!reported && listener != null) {
            reported = true;
            listener.onFollowChanged(completed, cancelled, followed, unfollowedId);
        }
    }

    private static void dismiss(BottomSheetDialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    public interface Listener {
        void onResult(int requestCode, int resultCode);

        /**
         * completed with a followed program means a save, with an id an unfollow; cancelled means
         * the dialog closed with nothing reported.
         */
        void onFollowChanged(boolean completed, boolean cancelled, FollowedProgram followedProgram, String unfollowedProgramId);
    }
}
