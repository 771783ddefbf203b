package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Genre;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;

/** The on-demand movies screen: movies grouped in genre pages, and a tapped movie's detail. */
public interface OnDemandMoviesView {
  void showLoading();

  void showErrorState();

  void showEmptyState();

  void showError(Throwable e, boolean pullToRefresh);

  void showGenres(List<Object> movies);

  void onMovieError(Throwable e, boolean pullToRefresh, Movie movie);

  void refreshGenre(int position, Genre genre);

  void refreshGenre(Genre genre);

  void openProgramDetail(Program program);

  int getBackgroundId();
}
