package unnamed;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * The on-demand home: its sections (event types), and the rows of channels, films and each
 * section's programs, loaded one by one; a tapped film or program shows a loader until it opens.
 */
public interface OnDemandView extends LceView<List<EventType>> {
    void showNoConnection();

    void setMovieEventType(EventType eventType);

    void showFilmsPage(int page);

    void clearFilms();

    void showProgramsPage(int page, EventType eventType);

    void resetPrograms(EventType eventType);

    void showChannels(List<Channel> channels);

    void showChannelsError(Throwable throwable, boolean loadingMore);

    void showFilms(ArrayList<Movie> films);

    void showFilmsError(Throwable throwable, boolean loadingMore);

    void showPrograms(EventType eventType, ArrayList<OnDemandProgram> programs);

    void showProgramsError(EventType eventType, Throwable throwable, boolean loadingMore);

    /** Opens the guide program of a tapped film. */
    void onSectionSelected(Program program);

    void showFilmError(Throwable throwable, Movie film, boolean related);

    /** Opens a tapped on-demand program. */
    void onProgramSelected(OnDemandProgram program);

    void showProgramError(OnDemandProgram program, Throwable throwable, boolean related);
}
