package unnamed;

import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Serie;

/**
 * Told of a film or serie picked in a home panel, with the panel's type.
 */
public interface PanelClickListener {
    void onFilmSelected(Movie film, int panelType);

    void onSerieSelected(Serie serie, int panelType);
}
