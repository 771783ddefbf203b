/*
 * Drives the long-tap sheet for one program. attachView fills the header and action visibility
 * from the program and the current follow state, then starts loading the channel's next programs.
 * The reminder and follow actions call the backend and keep their results in reminderAdded,
 * followState and followId. Every failure goes through onError, which turns an HTTP 401 into a
 * login request to the host. Two RxJava generations are in use: rx Subscriptions for next programs
 * and reminders, and an io.reactivex CompositeDisposable for follow actions. release cancels all
 * three and detaches the view, and callbacks test view for null so that results with no attached
 * view are dropped.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.api.RemoteRemindersService;
import it.ixnenex.sgtv.api.UsersFollowsService;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.Program;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.HttpException;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The actions on one program, as the long-tap sheet offers them: share it, add a reminder (only
 * before it starts), follow its show (a series or a base program), and the channel's next programs.
 * Reminders and follows are the user's, on the backend: without a session, or as a guest who
 * follows, the host is asked to log in.
 */
public class ProgramPresenter {
    public interface View {
        void setProgramHeader(ImageUrlBuilder channelUrls, String programTitle);

        void setShareProgramActionVisible(boolean visible);

        void setAddReminderActionVisible(boolean visible);

        /**
         * willFollow is true when a tap would start following, so it is the inverse of the current
         * state; this presenter always passes false for the last flag.
         */
        void setFollowProgram(boolean visible, boolean willFollow, FollowState programInfo, boolean followNextProgramsSupported);

        void openProgramDetails(Program selected);

        void showNextProgramsLoading();

        void setNextPrograms(Program selected, List<Program> nextPrograms);

        void showNextProgramsFailure(Throwable error, boolean offline);

        void showNextProgramsEmpty();

        void notifyReminderToggled(Program program, boolean reminderAdded);
    }

    /** What the presenter needs from its screen. */
    public interface Host {
        /**
         * Called when follow is tapped without a session, and when any backend action answers 401.
         */
        void onLoginRequired();

        void onActionFailed(Throwable error);

        /** The backend now has the program's show followed, or no longer. */
        default void onFollowChanged(Program program, boolean following) {
        }
    }

    private final Context context;
    private final Program program;
    private final int nextProgramsLimit;
    private final boolean followEnabled;
    private final Host host;
    /**
     * Null until attachView and again after release; every callback checks it before touching the
     * screen.
     */
    private View view;
    /**
     * Kept so that a retry can cancel an earlier load and its stale result cannot overwrite the
     * newer one.
     */
    private Subscription nextSubscription;
    /**
     * Holds the follow and unfollow requests; disposed in release, after which any later add is
     * disposed at once by RxJava, so those requests never run.
     */
    private io.reactivex.disposables.CompositeDisposable actions = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Set only after the backend accepts a reminder; it makes canRemind false, so the action stays
     * hidden if the view is attached again.
     */
    private boolean reminderAdded;
    private FollowState followState;

    public ProgramPresenter(Context context, Program program, boolean followEnabled, int nextProgramsLimit, Host host) {
        this.context = context;
        this.program = program;
        this.followEnabled = followEnabled;
        this.nextProgramsLimit = nextProgramsLimit;
        this.host = host;
        // Followable is fixed from the program here; following starts false until markFollowing or
        // a successful follow replaces the state.
        this.followState = new FollowState(isFollowable(program), false);
    }

    public Program getProgram() {
        return program;
    }

    public void attachView(View view) {
        this.view = view;
        // A program with no channel gets channel id 0 for the header image.
        Integer channelId = program.channel != null ? program.channel.getId() : null;
        view.setProgramHeader(new ImageUrlBuilder(channelId == null ? 0 : channelId, 1), ProgramTitles.getTitle(program));
        view.setShareProgramActionVisible(true);
        view.setAddReminderActionVisible(canRemind());
        // Shown only when follow is enabled and the program has a series or base program;
        // willFollow is the inverse of the current following flag.
        view.setFollowProgram(followEnabled && followState.followable, !followState.following, followState, false);
        // Runs after the view is stored, because loadNextPrograms returns at once while view is
        // null.
        loadNextPrograms();
    }

    static boolean isFollowable(Program p) {
        return p.serie != null || p.baseProgramId != null;
    }

    /** Only a program that has not started and accepts reminders. */
    public boolean canRemind() {
        // Example: start 21:30 and now 21:00 with reminders supported gives true; at 21:31, with a
        // null start, or after a reminder was added, it gives false.
        return program.supportsReminder && program.startDate != null
                && program.startDate.getTime() > System.currentTimeMillis() && !reminderAdded;
    }

    public void retryNextPrograms() {
        loadNextPrograms();
    }

    private void loadNextPrograms() {
        if (view == null) {
            return;
        }
        // With no limit or no program id, no request is made and an empty list is set directly
        // instead of the empty state.
        if (nextProgramsLimit <= 0 || program.id == null) {
            view.setNextPrograms(program, Collections.emptyList());
            return;
        }
        view.showNextProgramsLoading();
        if (nextSubscription != null) {
            nextSubscription.unsubscribe();
        }
        nextSubscription = ServiceProvider.getInstance(context).service(ProgramService.class)
                .nextProgramsInline(program.id, nextProgramsLimit, null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (view == null) return;
                    if (list.isEmpty()) view.showNextProgramsEmpty();
                    else view.setNextPrograms(program, list);
                }, error -> {
                    // Any error that is not an HTTP status error, such as an I/O failure, is
                    // reported as offline; an HTTP error response is not.
                    if (view != null) view.showNextProgramsFailure(error, !(error instanceof HttpException));
                });
    }

    /** The text shared: title, channel and start, e.g. "Film X - Rai 1, 21:30". */
    public String getShareText() {
        StringBuilder sb = new StringBuilder(ProgramTitles.getTitle(program));
        if (program.channel != null && program.channel.getName() != null) {
            sb.append(" - ").append(program.channel.getName());
        }
        if (program.startDate != null) {
            // Formats with the device's default time zone; for example, 5 March at 21:30 gives
            // "05/03 21:30".
            sb.append(", ").append(new SimpleDateFormat("dd/MM HH:mm", Locale.ITALY).format(program.startDate));
        }
        return sb.toString();
    }

    public void shareProgram(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The subject is the bare title, while the body carries the episode title, channel and
        // start.
        send.putExtra(Intent.EXTRA_SUBJECT, program.title);
        send.putExtra(Intent.EXTRA_TEXT, getShareText());
        Intent chooser = Intent.createChooser(send, null);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public void toggleReminder() {
        // A program without an id or a channel cannot take a reminder, and the call quietly does
        // nothing.
        if (program.id == null || program.channel == null) {
            return;
        }
        // Each call posts a new reminder; on success, reminderAdded hides the action and the view
        // is told a reminder was added.
        reminderSubscription = ServiceProvider.getInstance(context).service(RemoteRemindersService.class)
                .putRemoteReminder(new RemoteReminder(program.id, program.channel.getId(), 5))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    reminderAdded = true;
                    if (view != null) {
                        view.setAddReminderActionVisible(false);
                        view.notifyReminderToggled(program, true);
                    }
                }, this::onError);
    }

    private Subscription reminderSubscription;

    public void toggleFollow() {
        // A logged-out user gets a login request and no backend call is made.
        if (!UserManager.getInstance(context).isLoggedIn()) {
            host.onLoginRequired();
            return;
        }
        UsersFollowsService service = ServiceProvider.getInstance(context).service(UsersFollowsService.class);
        if (!followState.following) {
            FollowRequest request = new FollowRequest();
            // The series id wins: with serie 12 and baseProgramId 40, the request carries serieId
            // 12 and baseProgramId null, so at most one id is sent.
            request.serieId = program.serie != null ? program.serie.getId() : null;
            request.baseProgramId = request.serieId == null ? program.baseProgramId : null;
            request.followTv = true;
            actions.add(service.follow(request)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(follow -> {
                        // Remembered so that unfollowing can delete exactly this follow rather
                        // than matching by program.
                        followId = follow.id;
                        setFollowing(true);
                    }, this::onError));
        } else {
            // Unfollow first lists the user's follows and collects the ids matching followId, or
            // those where isOf(program) when no followId is known. The delete is sent even if that
            // list is empty.
            actions.add(service.userFollowPrograms()
                    .map(follows -> {
                        UnfollowRequest request = new UnfollowRequest();
                        request.ids = new java.util.ArrayList<>();
                        for (FollowedProgram f : follows) {
                            if (followId != null ? followId.equals(f.id) : f.isOf(program)) request.ids.add(f.id);
                        }
                        return request;
                    })
                    .flatMap(service::deleteUserFollowProgramById)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // A non-success response is wrapped as an HttpException so it takes the
                        // same path as a thrown error, including 401 leading to login.
                        if (response.isSuccessful()) setFollowing(false);
                        else onError(new HttpException(response));
                    }, this::onError));
        }
    }

    /**
     * Null until a follow succeeds in this presenter; markFollowing does not set it, so a later
     * unfollow matches follows by program instead.
     */
    private String followId;

    /** The user already follows the show (as search lists it). */
    public void markFollowing() {
        // Changes only the state, not the screen; the view shows it at the next attachView or
        // follow change.
        followState = new FollowState(followState.followable, true);
    }

    private void setFollowing(boolean following) {
        followState = new FollowState(followState.followable, following);
        if (view != null) {
            // Passes visible as true regardless of followEnabled, because a change can only come
            // from a follow action that was offered.
            view.setFollowProgram(true, !following, followState, false);
        }
        // The host is told after the view has been updated.
        host.onFollowChanged(program, following);
    }

    private void onError(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).code() == 401) {
            host.onLoginRequired();
        } else {
            host.onActionFailed(error);
        }
    }

    public void openDetails() {
        if (view != null) {
            view.openProgramDetails(program);
        }
    }

    /**
     * Cancels the next-programs load, the follow actions and the reminder request, then detaches
     * the view; the disposed CompositeDisposable cannot be reused.
     */
    public void release() {
        if (nextSubscription != null) {
            nextSubscription.unsubscribe();
        }
        actions.dispose();
        if (reminderSubscription != null) {
            reminderSubscription.unsubscribe();
        }
        view = null;
    }
}
