/*
 * Loads a program by id through ProgramsManager on the io scheduler, shows it on the main thread,
 * then starts the related articles, related on-demand items, next airings and the user's follow
 * lookup. loadProgram or loadReminder may come before or after attachLayout: whichever comes
 * second triggers the load, and a program parcel is shown at once before the full one arrives. The
 * loaded program, its channel, next airings and current follow are kept in fields that the
 * screen's actions read later. Program loads are RxJava 1 subscriptions and follow calls RxJava 2
 * disposables, and detachView stops both so no callback reaches a detached view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Episode;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Media;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;
import it.ixnenex.sgtv.ui.programs.Mp4PlayerActivity;
import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import it.ixnenex.sgtv.api.UsersFollowsService;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a program (from its id, a program parcel or a reminder) through the program service and
 * fills the detail screen: header, schedule, stories, cast, backdrops, next airings, related
 * on-demand items and articles, web sources, the hashtags' tweets, the signed-in user's follow;
 * runs the screen's actions (reminder, follow, share, trailer).
 */
public class ProgramDetailPresenter extends MvpPresenter<ProgramDetailContract> implements ProgramDetailActions {

    /**
     * Supplies the context used for intents, services, the follow sheet and the sign-in host
     * check.
     */
    private final ActivityHost host;
    private final ChannelsManager channelsManager;
    private final ProgramsManager programsManager;
    private final RemindersManager remindersManager;
    private final UserManager userManager;
    /**
     * Every program and related-content load is added here and all are unsubscribed in detachView;
     * each fetch adds more without removing finished ones.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    private Channel channel;
    private Program program;
    private ProgramReminder reminder;
    /**
     * -1 means there is nothing to load, so fetch and attachLayout skip the network load.
     */
    private int programId = -1;
    /**
     * Starts empty and is never set to null, so callers can read it without checks.
     */
    private List<Program> relatedPrograms = Collections.emptyList();
    /**
     * Filled by show from the movie or series, then replaced by the manager's list in loadRelated;
     * kept non-null in both paths.
     */
    private List<IncomingProgram> incomingPrograms = Collections.emptyList();
    /**
     * The user's current follow of this program, or null; toggleFollow follows when null and
     * unfollows otherwise.
     */
    private FollowedProgram followed;
    /**
     * Holds follow lookups and follow or unfollow calls; clear disposes them while leaving the
     * container usable for a later attach.
     */
    private final CompositeDisposable followCalls = new CompositeDisposable();
    /**
     * At most one follow sheet controller; the old one is released before a new one is made and on
     * detach.
     */
    private FollowProgramController followController;

    public ProgramDetailPresenter(ActivityHost host, ChannelsManager channelsManager,
                                  ProgramsManager programsManager, RemindersManager remindersManager,
                                  BouquetsManager bouquetsManager, RecordingsManager recordingsManager,
                                  UserManager userManager, FavoritesPreferences favoritesPreferences) {
        this.host = host;
        this.channelsManager = channelsManager;
        this.programsManager = programsManager;
        this.remindersManager = remindersManager;
        this.userManager = userManager;
    }

    /**
     * State set before attaching is used now: a parcel program is shown at once, then reloaded by
     * id. After loadReminder only the fetch runs, since program is still null.
     */
    public void attachLayout(ProgramDetailContract layout) {
        attachView(layout);
        if (program != null) {
            show(program);
        }
        if (programId >= 0) {
            fetch();
        }
    }

    /** From a program parcel: shows what it holds, then loads the full program by its id. */
    public void loadProgram(Channel channel, Bouquet bouquet, Program program, int programType) {
        // The channel argument wins, then the parcel program's channel; both missing leaves it
        // null.
        this.channel = channel != null ? channel : program != null ? program.channel : null;
        this.program = program;
        // A parcel without an id gives -1, so only the parcel's own data is ever shown.
        this.programId = program != null && program.id != null ? program.id : -1;
        // Without a view only the state is stored; attachLayout does the showing and loading
        // later.
        if (getView() != null) {
            if (program != null) show(program);
            fetch();
        }
    }

    /** From a reminder: the program is loaded by the reminder's program id. */
    public void loadReminder(ProgramReminder reminder) {
        this.reminder = reminder;
        // The reminder must be non-null, as its fields are read directly.
        this.channel = reminder.channel;
        this.programId = reminder.programId;
        if (getView() != null) fetch();
    }

    private void fetch() {
        final ProgramDetailContract view = getView();
        // No view or no id: nothing starts and no progress is shown.
        if (view == null || programId < 0) return;
        view.showProgress();
        subscriptions.add(programsManager.program(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    // The loaded program inherits the channel known from the parcel or reminder
                    // when the backend gives none, so show and share can still name it.
                    if (p.channel == null && channel != null) p.channel = channel;
                    // Stored before the view check so a later attachLayout can show the loaded
                    // program.
                    program = p;
                    if (getView() == null) return;
                    getView().hideProgress();
                    show(p);
                    loadRelated(p);
                    loadFollow(p);
                }, e -> {
                    if (getView() == null) return;
                    getView().hideProgress();
                    // Reported with true; onRetryClicked runs fetch again with the same id.
                    getView().showError(e, true);
                }));
    }

    /**
     * Three independent loads; a failure of one is only logged, leaving that section as it was and
     * the others unaffected.
     */
    private void loadRelated(Program p) {
        subscriptions.add(programsManager.relatedArticles(p.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articles -> {
                    if (getView() != null) getView().setRelatedArticles(articles);
                }, e -> AppLog.e("ProgramDetailPresenter", "related articles", e)));
        subscriptions.add(programsManager.relatedOnDemands(p.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(related -> {
                    // A null list becomes empty, so selections later read a non-null list; the
                    // on-demand items are passed on as given.
                    relatedPrograms = related.programs != null ? related.programs : Collections.<Program>emptyList();
                    if (getView() != null) getView().setRelatedPrograms(related.onDemands, relatedPrograms);
                }, e -> AppLog.e("ProgramDetailPresenter", "related on demand", e)));
        subscriptions.add(programsManager.incomingPrograms(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(incoming -> {
                    // The manager's answer replaces the airings show took from the movie or
                    // series, and the action button follows its emptiness.
                    incomingPrograms = incoming != null ? incoming : Collections.<IncomingProgram>emptyList();
                    if (getView() != null) getView().setIncomingProgramsActionVisible(!incomingPrograms.isEmpty());
                }, e -> AppLog.e("ProgramDetailPresenter", "incoming programs", e)));
    }

    /** A signed-in user's follow of the program's show or series (users/me/follow) sets the follow button. */
    private void loadFollow(Program p) {
        // A found follow is shown, an error is only logged, and an empty result clears the button
        // only if a follow was being shown.
        followCalls.add(followOf(p).subscribe(this::showFollowed, e -> AppLog.e("ProgramDetailPresenter", "follows", e),
                () -> { if (followed != null) showFollowed(null); }));
    }

    /** The signed-in user's follow of the program's show or series (users/me/follow); none when not followed. */
    private Maybe<FollowedProgram> followOf(Program p) {
        // The whole follows list is fetched once and reduced to a Maybe on the io scheduler,
        // delivered on the main thread.
        return DataManager.getInstance(context()).getUserFollows()
                .flatMapMaybe(follows -> {
                    FollowedProgram found = null;
                    for (FollowedProgram f : follows) {
                        // The loop does not stop at a match, so when several follows match the
                        // last one in the list is used.
                        if (f.isOf(p)) found = f;
                    }
                    return found != null ? Maybe.just(found) : Maybe.<FollowedProgram>empty();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Needs an attached view, as getView is used without a null check; every caller checks or
     * attaches first.
     */
    private void show(Program p) {
        ProgramDetailContract view = getView();
        Movie movie = p.movie;
        Serie serie = p.serie;
        Episode episode = serie != null ? serie.getEpisode() : null;

        view.setProgram(p.eventType);
        view.onTitleRequested(p.title);
        // The parental rating fills the minimum age and the level is left null.
        view.setBackdropInfo(p.title, p.parentalControl != null ? p.parentalControl.rating : null, null);
        view.setSubtitle(subtitle(p));
        view.setSchedule(p.startDate, p.endDate, p.duration);
        view.setParentalRating(p.parentalControl);
        view.setFirstAiredVisible(p.isFirstAired);
        // Falls back to the channel from the parcel or reminder; with neither, channel number,
        // logo and live button are left as they were.
        Channel c = p.channel != null ? p.channel : channel;
        if (c != null) {
            view.setChannelNumber(c.getName(), channelsManager.channelNumber(c));
            view.loadChannelLogo(new ImageUrlBuilder(c.getId(), 6));
            view.setPlayLiveChannelVisible(!TextUtils.isEmpty(c.getLiveWebUrl()));
        }
        view.setPlayOnDemandVisible(p.hasOnDemand);
        view.loadBackdrop(p.eventType);
        view.setBackdropImages(backdrops(p));

        // The main story comes from the movie, else the series, else the program description; the
        // description is also passed as the archive story.
        String story = movie != null ? movie.getStory() : serie != null ? serie.getStory() : p.description;
        String episodeStory = episode != null ? episode.getStory() : null;
        view.setStories(story, p.description, episodeStory, null);

        if (movie != null) {
            view.setGenres(movie.getGenres());
            view.setDirectorAndYear(movie.getDirector() != null ? movie.getDirector().getName() : null,
                    movie.getProductionYear(), movie.getCountry());
            if (movie.getRating() != null) view.setRating(movie.getRating().getUser()); else view.hideRating();
        } else if (serie != null) {
            view.setGenres(serie.getGenres());
            view.clearDirectorYearView();
            if (serie.getRating() != null) view.setRating(serie.getRating().getUser()); else view.hideRating();
        } else {
            view.hideGenres();
            view.hideRating();
            view.clearDirectorYearView();
        }
        List<it.ixnenex.sgtv.model.v2.Actor> cast = movie != null ? movie.getActors() : serie != null ? serie.getActors() : null;
        if (cast != null && !cast.isEmpty()) view.showCastMembers(cast); else view.hideCast();
        view.setWebSites(movie != null ? movie.getWebSitesSources() : null);

        // Airings come from the movie or series; a program with neither, or a null list, gives an
        // empty list and hides the action.
        incomingPrograms = movie != null ? movie.getIncomingPrograms() : serie != null ? serie.getIncomingPrograms() : null;
        if (incomingPrograms == null) incomingPrograms = Collections.emptyList();
        view.setIncomingProgramsActionVisible(!incomingPrograms.isEmpty());
        view.setPlayTrailerVisible(trailerUrl(p) != null);
        view.setBroadcasterWebSiteActionVisible(!TextUtils.isEmpty(p.broadcasterUrl));
        view.setShareProgramActionVisible(true);
        // Reminders are offered only for a program with no start date or one starting after now; a
        // program already started hides the action.
        boolean remindable = p.startDate == null || p.startDate.after(TimeUtils.getCurrentDate());
        view.setAddReminderActionVisible(remindable);
        // The action stays visible but disabled while a reminder for this id exists.
        view.setAddReminderActionEnabled(!remindersManager.hasReminder(p.id));
        // Uses the follow known so far; loadFollow corrects it once the lookup ends.
        view.setFollowProgramState(p.serie != null || p.baseProgramId != null, followed != null, followed, false);
        view.setHashtags(p.hashtags);
        if (!TextUtils.isEmpty(p.embedArticleUrl)) view.loadInlineArticle(p.embedArticleUrl);
    }

    /**
     * Season 2, episode 5, title "Pilot" gives "St. 2 Ep. 5 - Pilot"; only episode 5 gives "Ep.
     * 5"; with neither number the episode title is returned as is, possibly null.
     */
    private static String subtitle(Program p) {
        if (p.seasonNumber == null && p.episodeNumber == null) return p.episodeTitle;
        StringBuilder sb = new StringBuilder();
        if (p.seasonNumber != null) sb.append("St. ").append(p.seasonNumber);
        if (p.episodeNumber != null) sb.append(sb.length() > 0 ? " " : "").append("Ep. ").append(p.episodeNumber);
        if (!TextUtils.isEmpty(p.episodeTitle)) sb.append(" - ").append(p.episodeTitle);
        return sb.toString();
    }

    /**
     * One image per index from 1 to backdropsCount; a count of 3 gives indices 1, 2 and 3, and a
     * null count or null id gives an empty list.
     */
    private static List<ImageUrlBuilder> backdrops(Program p) {
        List<ImageUrlBuilder> urls = new ArrayList<>();
        int count = p.backdropsCount != null ? p.backdropsCount : 0;
        for (int i = 1; i <= count && p.id != null; i++) {
            urls.add(new ImageUrlBuilder(p.id, 0, i));
        }
        return urls;
    }

    /**
     * Taken from the movie's media, else the series' media; null when the media, its trailer or
     * its URL is missing.
     */
    private static String trailerUrl(Program p) {
        Media media = p.movie != null ? p.movie.getMedia() : p.serie != null ? p.serie.getMedia() : null;
        if (media == null || media.getTrailer() == null) return null;
        return media.getTrailer().getUrl();
    }

    private Context context() {
        return host.getContext();
    }

    @Override
    public void onTrailerClicked() {
        // Derived again from the stored program, so with no trailer nothing starts.
        String url = program != null ? trailerUrl(program) : null;
        if (url == null) return;
        Intent intent = new Intent(context(), Mp4PlayerActivity.class);
        intent.putExtra("url_video", url);
        context().startActivity(intent);
    }

    @Override
    public void onPlayOnDemandClicked() {
        if (program != null && getView() != null) getView().openOnDemandWebView(program);
    }

    @Override
    public void onRetryClicked() {
        // Reloads by the stored id; does nothing when the view is gone or the id is negative.
        fetch();
    }

    @Override
    public void onPrimaryAction() {
        if (program != null && getView() != null) getView().openLiveChannel(program);
    }

    /** Sets a reminder for the program, or removes the one it has. */
    @Override
    public void toggleReminder() {
        // A program without an id cannot hold a reminder, so nothing changes.
        if (program == null || program.id == null) return;
        if (remindersManager.hasReminder(program.id)) {
            remindersManager.remove(program.id);
        } else {
            remindersManager.add(program);
        }
        // Reads the manager again instead of assuming the toggle took effect.
        if (getView() != null) getView().setAddReminderActionEnabled(!remindersManager.hasReminder(program.id));
    }

    /**
     * A guest is asked to sign in; a signed-in user follows the program's show on TV
     * (users/me/follow), or stops following it (users/me/unfollow).
     */
    @Override
    public void toggleFollow() {
        if (program == null) return;
        if (!userManager.isLoggedIn()) {
            // A guest is sent to sign in only when the host context is the Host activity;
            // otherwise the tap does nothing.
            ProgramDetailContract.Host h = host.getContext() instanceof ProgramDetailContract.Host
                    ? (ProgramDetailContract.Host) host.getContext() : null;
            if (h != null) h.requestSignIn();
            return;
        }
        UsersFollowsService service = ServiceProvider.getInstance(context()).service(UsersFollowsService.class);
        // No follow yet: a TV follow is created for the series id and base program id, and the
        // returned follow is shown.
        if (followed == null) {
            FollowRequest request = new FollowRequest();
            request.baseProgramId = program.baseProgramId;
            request.serieId = program.serie != null ? program.serie.getId() : null;
            request.followTv = true;
            followCalls.add(service.follow(request)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::showFollowed, this::showFollowError));
        } else {
            UnfollowRequest request = new UnfollowRequest();
            // Unfollow by the follow's id: a successful HTTP response clears the follow, any other
            // response keeps the current one shown.
            request.ids = Collections.singletonList(followed.id);
            followCalls.add(service.deleteUserFollowProgramById(request)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> showFollowed(response.isSuccessful() ? null : followed), this::showFollowError));
        }
    }

    /**
     * The only place that changes followed; it always marks the follow button visible.
     */
    private void showFollowed(FollowedProgram followed) {
        this.followed = followed;
        if (getView() != null) getView().setFollowProgramState(true, followed != null, followed, false);
    }

    private void showFollowError(Throwable error) {
        if (getView() != null) getView().showError(error, false);
    }

    @Override
    public void loadIncomingPrograms() {
        if (getView() != null) getView().showIncomingPrograms(incomingPrograms);
    }

    @Override
    public void selectIncomingProgram(IncomingProgram incoming, int position) {
        // The row shows as loading until the load ends, successfully or not.
        if (getView() != null) getView().updateIncomingPrograms(true, position);
        subscriptions.add(programsManager.program(incoming.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> {
                    if (getView() == null) return;
                    getView().updateIncomingPrograms(false, position);
                    getView().onProgramClicked(p, false, true);
                }, e -> {
                    if (getView() == null) return;
                    getView().updateIncomingPrograms(false, position);
                    // There is no program to report, so null is passed; an IOException counts as a
                    // network error.
                    getView().showProgramError(null, e, e instanceof java.io.IOException);
                }));
    }

    /**
     * Nothing is kept open for the airings list, so closing it needs no work.
     */
    @Override
    public void onIncomingProgramsClosed() {
    }

    /** Shares the program's title and time as plain text. */
    @Override
    public void share(Context context) {
        if (program == null) return;
        // Builds "title - formatted start - channel name", each part only when present; with no
        // title the text starts with an empty string.
        StringBuilder text = new StringBuilder(program.title != null ? program.title : "");
        if (program.startDate != null) text.append(" - ").append(DateFormatter.formatDateTime(program.startDate));
        Channel c = program.channel != null ? program.channel : channel;
        if (c != null) text.append(" - ").append(c.getName());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        context.startActivity(Intent.createChooser(send, program.title));
    }

    /** Looks up the user's follow of the program (users/me/follow) behind a progress dialog; the view opens it or tells the failure. */
    @Override
    public void grantAuthorizations() {
        // Without a program or view nothing happens and no dialog appears.
        if (program == null || getView() == null) return;
        getView().showProgressDialog();
        // Found gives (true, false, follow), no follow gives (true, false, null), and a failure
        // gives (false, whether it is an IOException, null).
        followCalls.add(followOf(program).subscribe(f -> followChecked(true, false, f),
                e -> followChecked(false, e instanceof java.io.IOException, null), () -> followChecked(true, false, null)));
    }

    private void followChecked(boolean enabled, boolean networkError, FollowedProgram followedProgram) {
        if (getView() != null) getView().onFollowCheckCompleted(enabled, networkError, followedProgram);
    }

    @Override
    public void openBroadcasterWebsite() {
        if (program != null && !TextUtils.isEmpty(program.broadcasterUrl) && getView() != null) {
            getView().onLinkRequested(program.broadcasterUrl, program.title);
        }
    }

    @Override
    public void confirmFollowAlert(FollowedProgram followedProgram) {
        // Takes the follow the user confirmed as the current one and updates the button.
        showFollowed(followedProgram);
    }

    /**
     * Opens the follow sheet for the user's follow, or for a new follow of the program when there is none;
     * what is saved there shows on the follow button and link.
     */
    @Override
    public void openFollowedProgram(FollowedProgram followedProgram) {
        if (program == null) return;
        FollowedProgram sheetProgram = followedProgram;
        // With no follow yet, a draft is built from the program's title, event type, base program
        // id and series id; it is saved only from the sheet.
        if (sheetProgram == null) {
            sheetProgram = new FollowedProgram();
            sheetProgram.title = program.title;
            sheetProgram.eventType = program.eventType;
            sheetProgram.baseProgramId = program.baseProgramId;
            sheetProgram.serieId = program.serie != null ? program.serie.getId() : null;
        }
        if (followController != null) followController.release();
        // Requires the host context to be an Activity, as it is cast directly.
        followController = new FollowProgramController((Activity) context());
        followController.setListener(new FollowProgramController.Listener() {
            @Override
            public void onResult(int requestCode, int resultCode) { }

            // Any outcome that is not cancelled replaces the current follow with the saved one.
            @Override
            public void onFollowChanged(boolean completed, boolean cancelled, FollowedProgram saved, String unfollowedProgramId) {
                // A null program after a save means the follow was removed.
                if (!cancelled) showFollowed(saved);
            }
        });
        // The sheet opens for the current program with the existing follow or the draft.
        followController.show(program, sheetProgram);
    }

    @Override
    public void openRelatedOnDemand(RelatedOnDemand relatedOnDemand) {
        if (getView() != null) getView().openRelatedOnDemand(relatedOnDemand);
    }

    /** Opens the related program's detail. */
    @Override
    public void selectRelatedProgram(Program related, int position, boolean userSelection) {
        if (getView() == null) return;
        getView().setSelectedRelatedProgram(position);
        getView().onProgramClicked(related, false, userSelection);
    }

    @Override
    public void detachView() {
        // Stops all program loads, follow calls and the follow sheet so no callback reaches a
        // detached view; program and programId stay set, so a later attachLayout shows and reloads
        // the same program.
        for (Subscription s : subscriptions) s.unsubscribe();
        subscriptions.clear();
        followCalls.clear();
        if (followController != null) followController.release();
        followController = null;
        super.detachView();
    }
}
