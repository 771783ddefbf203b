/*
 * Loads the on-demand movies of one event type into an OnDemandMoviesView and opens the next
 * airing of a tapped movie. The event type and the view must both be set before loadMovies fetches
 * anything, and attachView calls it. Only one movie open is pending at a time. movieGenre
 * remembers whose row shows the loader, so a newer tap can clear that row before marking its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Genre;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Movie;
import rx.Subscription;

/**
 * Loads the on-demand movies of an event type for the genre pages, and opens the next airing of
 * a tapped movie: its row shows a loader until the program is fetched.
 */
public class OnDemandMoviesPresenter {
  private final ContentRepository contentRepository;
  private final ProgramRepository programRepository;
  private final RemindersManager reminders;
  private final ActivityHost host;
  private EventType eventType;
  private OnDemandMoviesView view;
  /**
   * The pending program fetch of a tapped movie; a newer tap unsubscribes it.
   */
  private Subscription movieSubscription;
  private Genre movieGenre;
  private Subscription moviesSubscription;

  public OnDemandMoviesPresenter(ContentRepository contentRepository, ProgramRepository programRepository,
                                 RemindersManager reminders, ActivityHost host) {
    this.contentRepository = contentRepository;
    this.programRepository = programRepository;
    this.reminders = reminders;
    this.host = host;
  }

  public void setEventType(EventType eventType) {
    this.eventType = eventType;
  }

  public void attachView(OnDemandMoviesView view) {
    this.view = view;
    loadMovies();
  }

  /**
   * Cancels any earlier load first, so an older result never replaces a newer one.
   */
  public void loadMovies() {
    if (moviesSubscription != null) {
      moviesSubscription.unsubscribe();
      moviesSubscription = null;
    }
    if (view == null || eventType == null) {
      return;
    }
    view.showLoading();
    moviesSubscription = contentRepository.movies(eventType).subscribe(programs -> {
      if (view == null) {
        return;
      }
      // A null or empty result shows the empty state rather than an empty genre list.
      if (programs == null || programs.isEmpty()) {
        view.showEmptyState();
      } else {
        view.showGenres(new ArrayList<Object>(programs));
      }
    }, error -> {
      if (view == null) {
        return;
      }
      // With the host available the error is shown for a pull-to-refresh; otherwise the whole
      // screen shows its error state.
      if (host.isAvailable()) {
        view.showError(error, true);
      } else {
        view.showErrorState();
      }
    });
  }

  /** Opens the movie's next airing; a movie with none is reported as an error. */
  public void onMovieClicked(final Movie movie, int position, final Genre genre) {
    List<IncomingProgram> airings = movie.getIncomingPrograms();
    // Only the first incoming airing is opened, so it must exist and carry an id.
    if (airings == null || airings.isEmpty() || airings.get(0).id == null) {
      view.onMovieError(new IllegalStateException("no airing of movie " + movie.getId()), false, movie);
      return;
    }
    // The loader of the earlier tapped genre is cleared before the new row gets one.
    if (movieSubscription != null) {
      movieSubscription.unsubscribe();
      view.refreshGenre(movieGenre);
    }
    movieGenre = genre;
    view.refreshGenre(position, genre);
    movieSubscription = programRepository.program(airings.get(0).id).subscribe(program -> {
      // Each outcome clears the row's loader before opening the detail or reporting the error.
      view.refreshGenre(genre);
      view.openProgramDetail(program);
    }, error -> {
      view.refreshGenre(genre);
      view.onMovieError(error, host.isAvailable(), movie);
    });
  }
}
