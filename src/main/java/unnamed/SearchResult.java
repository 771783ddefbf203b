package unnamed;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;

import java.util.List;

/**
 * What search/all finds for a query: programs, series, movies and channels.
 */
public class SearchResult {
    public List<Program> programs;
    public List<Serie> series;
    public List<Movie> movies;
    public List<Channel> channels;
}
