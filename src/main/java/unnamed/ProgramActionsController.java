/*
 * Turns taps and long taps on a program into navigation or an actions sheet. A tap calls the
 * host's openProgram with the channel and program ids. A long tap, unless detailsOnly is set,
 * builds a ProgramPresenter and a ProgramBottomSheetLayout in a new BottomSheetDialog, whose
 * callbacks open details, a channel schedule or the next program. The presenter and dialog are
 * held only while the sheet is open, and dismissing the sheet releases both. add and remove build
 * a short-lived presenter for follow changes and report login needs and results back to the host.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.ProgramBottomSheetLayout;
import it.ixnenex.sgtv.ui.channels.ChannelsPagerProgramsListActivity;

import java.util.Date;

/**
 * What a tap and a long tap on a program do. A tap opens the program's detail through the host; a
 * long tap opens the actions sheet ({@link ProgramBottomSheetLayout}): the program's row and the
 * next programs open their detail, the channel's full schedule opens the channel's program pages,
 * and share, reminder and follow go through a {@link ProgramPresenter}.
 */
public class ProgramActionsController {
    /** The screen behind the controller. Hosts of other screens name the same hooks differently. */
    public interface ProgramActionsHost {
        Context getContext();

        void openProgram(int channelId, int programId);

        /**
         * The date hooks fall through from getDate to getCurrentDate to getReferenceDate, which
         * returns null by default, so a host overrides whichever name it uses.
         */
        default Date getReferenceDate() {
            return null;
        }

        default Date getCurrentDate() {
            return getReferenceDate();
        }

        default Date getDate() {
            return getCurrentDate();
        }

        /** The user must log in first (reminders and follows are the user's). */
        default void onDialogRequested() {
            // Falls through launchForResult and onOpenForResult to startLoginForResult, which is
            // empty by default, so any one link can be overridden.
            launchForResult();
        }

        default void launchForResult() {
            onOpenForResult();
        }

        default void onOpenForResult() {
            startLoginForResult();
        }

        default void startLoginForResult() {
        }

        /** A follow or unfollow of the program's show reached the backend. */
        default void onFollowChanged(Program program, boolean following) {
        }
    }

    public static final int SHEET_LAYOUT = it.ixnenex.sgtv.R.layout.sheet_program;

    private final ProgramActionsHost host;
    private final boolean showFullSchedule;
    /**
     * When true, a long tap only opens the detail, as a tap does.
     */
    private final boolean detailsOnly;
    private final boolean followEnabled;
    private final int nextProgramsLimit;
    private BottomSheetDialog dialog;
    private ProgramPresenter presenter;

    public ProgramActionsController(ProgramActionsHost host, boolean showFullSchedule, boolean detailsOnly,
                                    boolean followEnabled, int nextProgramsLimit) {
        this.host = host;
        this.showFullSchedule = showFullSchedule;
        this.detailsOnly = detailsOnly;
        this.followEnabled = followEnabled;
        this.nextProgramsLimit = nextProgramsLimit;
    }

    public void onProgramClick(Program item, Object source) {
        open(item);
    }

    public void onProgramClicked(Program item, Object source) {
        onProgramClick(item, source);
    }

    public void showProgram(Program item, Object source) {
        onProgramClick(item, source);
    }

    private void open(Program item) {
        // A program without an id, a channel or a channel id is ignored without notice.
        if (item.id != null && item.channel != null && item.channel.getId() != null) {
            host.openProgram(item.channel.getId(), item.id);
        }
    }

    public void onProgramLongClicked(Program item, Object source) {
        onProgramLongClick(item, source);
    }

    public void showProgramOptions(Program item, Object source) {
        onProgramLongClick(item, source);
    }

    /** Opens the actions sheet of the program; the source is the bouquet it was listed in, if any. */
    public void onProgramLongClick(final Program item, final Object source) {
        if (detailsOnly) {
            open(item);
            return;
        }
        // Closes any sheet already open before a new presenter replaces the field.
        dismiss();
        final Context context = host.getContext();
        presenter = new ProgramPresenter(context, item, followEnabled, nextProgramsLimit, new ProgramPresenter.Host() {
            @Override
            public void onLoginRequired() {
                // The sheet is closed before the host starts login.
                dismiss();
                host.onDialogRequested();
            }

            @Override
            public void onActionFailed(Throwable error) {
                Toast.makeText(context, 2131820802, Toast.LENGTH_SHORT).show();
            }
        });
        final ProgramBottomSheetLayout sheet = (ProgramBottomSheetLayout) LayoutInflater.from(context).inflate(SHEET_LAYOUT, null);
        // The schedule row shows only when it is enabled and the program has a channel, which
        // onFullScheduleClicked relies on when it reads item.channel.
        sheet.setShowChannelScheduleVisible(showFullSchedule && item.channel != null);
        sheet.setCallback(new ProgramBottomSheetLayout.ProgramSheetCallback() {
            @Override
            public ProgramPresenter getPresenter() {
                return presenter;
            }

            @Override
            public void onProgramRowClicked(ProgramBottomSheetLayout pr) {
                presenter.openDetails();
            }

            @Override
            public void onFullScheduleClicked(ProgramBottomSheetLayout pr) {
                dismiss();
                int channelId = item.channel.getId();
                // The bouquet the program was listed in is passed on when the source is one;
                // otherwise null is passed.
                ChannelsPagerProgramsListActivity.startForNowAiring(context,
                        new ChannelsFilter.Builder().channelId(channelId).build(), channelId,
                        source instanceof Bouquet ? (Bouquet) source : null, true);
            }

            @Override
            public void onProgramDetailsRequested(Program program, FollowState followState) {
                dismiss();
                open(program);
            }

            @Override
            public void onReminderToggled(Program program, FollowState followState, boolean follow) {
                if (follow) {
                    Toast.makeText(context, it.ixnenex.sgtv.R.string.program_reminder_added, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNextProgramClicked(ProgramBottomSheetLayout pr, Program selected, Program nextProgram) {
                dismiss();
                // A next program listed without its channel borrows the selected program's
                // channel, so open() can find a channel id.
                if (nextProgram.channel == null) {
                    nextProgram.setChannel(selected.channel);
                }
                open(nextProgram);
            }
        });
        presenter.attachView(sheet);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(sheet);
        // Any dismissal, including one by the user, releases the presenter and clears the dialog.
        dialog.setOnDismissListener(d -> release());
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void dismiss() {
        if (dialog != null) {
            BottomSheetDialog d = dialog;
            // The field is cleared before d.dismiss(), because dismissing fires the listener that
            // calls release and therefore dismiss again; with the field null, that nested call
            // does nothing.
            dialog = null;
            d.dismiss();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (dialog != null && dialog.isShowing()) {
            // Forces the showing sheet to its expanded state on a configuration change.
            dialog.getBehavior().setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public void updateConfiguration(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    /** Search's follow button: follows (add) or unfollows (remove) the program's show. */
    public void add(Program item, Object source) {
        // Follow is always enabled here and the limit is 0, whatever the constructor's settings.
        new ProgramPresenter(host.getContext(), item, true, 0, loginHost()).toggleFollow();
    }

    public void remove(Program item, Object source) {
        ProgramPresenter p = new ProgramPresenter(host.getContext(), item, true, 0, loginHost());
        // Marking the presenter as following first makes the toggle that follows an unfollow.
        p.markFollowing();
        p.toggleFollow();
    }

    private ProgramPresenter.Host loginHost() {
        // No sheet is open on this path, so login is requested without dismissing anything, and
        // follow changes are passed on to the host.
        return new ProgramPresenter.Host() {
            @Override
            public void onLoginRequired() {
                host.onDialogRequested();
            }

            @Override
            public void onActionFailed(Throwable error) {
                Toast.makeText(host.getContext(), 2131820802, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFollowChanged(Program program, boolean following) {
                host.onFollowChanged(program, following);
            }
        };
    }

    public void release() {
        // Releases the presenter before dismissing; the dismissal's listener then calls release
        // again and finds both fields null.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        dismiss();
    }
}
