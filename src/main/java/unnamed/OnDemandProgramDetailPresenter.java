/*
 * Shows an on-demand program's detail in an OnDemandDetailCallback. attachLayout and setProgram
 * may come in either order: whichever arrives second shows the parcel's data at once and starts
 * loading the full record. A loaded record replaces the held program and is shown again over the
 * parcel's data. Play and trailer buttons are made visible only when the shown record can serve
 * them, and their click handlers check the same conditions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.Media;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Serie;
import it.ixnenex.sgtv.ui.programs.Mp4PlayerActivity;
import rx.Subscription;

/**
 * The detail of an on-demand program: what its parcel holds is shown at once, then its full record
 * is loaded and shown (title, event type, source channel, backdrops, story, the film's or serie's
 * genres, director, rating, cast and web sites). Play opens the program's item; the trailer plays
 * in the MP4 player.
 */
public class OnDemandProgramDetailPresenter extends ProgramDetailPresenter {
    private final ActivityHost host;
    private final ContentRepository contentRepository;
    private final ProgramAnalytics analytics;
    /**
     * Starts as the parcel's program; a successful load replaces it with the full record.
     */
    private OnDemandProgram program;
    /**
     * Null until attached and again after detachView; the load callbacks check it before touching
     * the view.
     */
    private OnDemandDetailCallback layout;
    private Subscription subscription;

    public OnDemandProgramDetailPresenter(ActivityHost host, ProgramRepository programRepository, ProgramAnalytics analytics) {
        super(host, ChannelsManager.getInstance(host.getContext()), ProgramsManager.getInstance(host.getContext()),
                RemindersManager.getInstance(host.getContext()), BouquetsManager.getInstance(host.getContext()),
                RecordingsManager.getInstance(host.getContext()), UserManager.getInstance(host.getContext()),
                FavoritesPreferences.getInstance(host.getContext()));
        this.host = host;
        this.contentRepository = ContentRepository.get(host.getContext());
        this.analytics = analytics;
    }

    /**
     * If a program is already set, showing and loading happen here rather than in setProgram.
     */
    public void attachLayout(OnDemandDetailCallback layout) {
        this.layout = layout;
        if (program != null) {
            show(program);
            load();
        }
    }

    public void setProgram(OnDemandProgram program) {
        this.program = program;
        // The detail is tracked on every setProgram, attached or not.
        analytics.trackDetail(program);
        if (layout != null) {
            show(program);
            load();
        }
    }

    /**
     * Requires program and layout to be set. A previous load is unsubscribed so only the latest
     * record reaches the screen.
     */
    private void load() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        layout.showProgress();
        subscription = contentRepository.program(program.id).subscribe(full -> {
            // The full record is kept even when no layout is attached, so later play and trailer
            // clicks use it.
            program = full;
            if (layout == null) return;
            layout.hideProgress();
            show(full);
        }, error -> {
            if (layout == null) return;
            layout.hideProgress();
            layout.showError(error, true);
        });
    }

    /**
     * Sets every part on each call, hiding or clearing what the record lacks, so the second call
     * after loading fully overwrites the first.
     */
    private void show(OnDemandProgram p) {
        Movie movie = p.movie;
        Serie serie = p.serie;
        layout.setProgram(p.eventType);
        layout.setTitle(p.name);
        layout.loadBackdrop(p.eventType);
        List<ImageUrlBuilder> backdrops = new ArrayList<>();
        // Builds one image per backdrop, numbered from 1; for example a count of 3 gives indices
        // 1, 2 and 3. A null backdropsId gives an empty list.
        for (int i = 1; p.backdropsId != null && i <= p.backdropsCount; i++) {
            backdrops.add(new ImageUrlBuilder(p.backdropsId, 10, i));
        }
        layout.setBackdropImages(backdrops);
        if (p.source != null) {
            layout.loadChannelLogo(new ImageUrlBuilder(p.source.getId(), 6));
        }
        // The story comes from the movie, then the serie, then the program's description.
        layout.showArchiveStory(movie != null ? movie.getStory() : serie != null ? serie.getStory() : p.description);
        // A movie sets genres, director, year and country; a serie sets genres and clears the
        // director row; neither hides genres and rating.
        if (movie != null) {
            layout.setGenres(movie.getGenres());
            layout.setDirectorAndYear(movie.getDirector() != null ? movie.getDirector().getName() : null,
                    movie.getProductionYear(), movie.getCountry());
            if (movie.getRating() != null) layout.setRating(movie.getRating().getUser()); else layout.hideRating();
        } else if (serie != null) {
            layout.setGenres(serie.getGenres());
            layout.clearDirectorYearView();
            if (serie.getRating() != null) layout.setRating(serie.getRating().getUser()); else layout.hideRating();
        } else {
            layout.hideGenres();
            layout.hideRating();
            layout.clearDirectorYearView();
        }
        // The cast is taken from the movie before the serie; a null or empty cast hides the cast
        // view.
        List<Actor> cast = movie != null ? movie.getActors() : serie != null ? serie.getActors() : null;
        if (cast != null && !cast.isEmpty()) layout.showCastMembers(cast); else layout.hideCast();
        // Only a movie supplies web sites; otherwise null is passed.
        layout.setWebSites(movie != null ? movie.getWebSitesSources() : null);
        // Uses the same lookup as onTrailerClicked, so the button shows only when a click can
        // start playback.
        layout.setPlayTrailerVisible(trailerUrl(p) != null);
        layout.setPlayOnDemandVisible(p.item != null);
    }

    private static String trailerUrl(OnDemandProgram p) {
        // The movie's media takes precedence over the serie's; a missing media or trailer yields
        // null.
        Media media = p.movie != null ? p.movie.getMedia() : p.serie != null ? p.serie.getMedia() : null;
        return media == null || media.getTrailer() == null ? null : media.getTrailer().getUrl();
    }

    /** Plays the program's item in the on-demand web view. */
    @Override
    public void onPlayOnDemandClicked() {
        // Nothing happens without an item or an attached layout.
        if (program == null || program.item == null || layout == null) return;
        analytics.trackPlay(program);
        layout.openProgram(program, program.item);
    }

    @Override
    public void onTrailerClicked() {
        String url = program != null ? trailerUrl(program) : null;
        if (url == null) return;
        Context context = host.getContext();
        // The MP4 player receives the trailer address under the "url_video" extra.
        context.startActivity(new Intent(context, Mp4PlayerActivity.class).putExtra("url_video", url));
    }

    @Override
    public void onRetryClicked() {
        // A retry reloads only when both the program and the layout are present.
        if (program != null && layout != null) load();
    }

    @Override
    public void detachView() {
        // Drops the pending load and the layout so late results are ignored.
        if (subscription != null) subscription.unsubscribe();
        layout = null;
        super.detachView();
    }
}
