package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;

/** A page of the film view's grid: its films, the tapped one's loader, and a film's opened program. */
public interface FilmViewContract extends LceView<List<Movie>> {
    void showItems(List<Movie> items);

    /** The data that showData shows are the page's films. */
    @Override
    default void setData(List<Movie> items) {
        showItems(items);
    }

    void resetState();

    /** Shows the loader on the film at the position. */
    void refreshItemAt(int position);

    void refreshAllItems();

    /** The tapped film's program has loaded. */
    void notifyAdLoaded(int position, Program program);

    void notifyAdError(int position, Throwable error);

    /** The film's program can't be loaded while offline. */
    void notifyItemLoading(int position);

    void notifyContentLoaded();
}
