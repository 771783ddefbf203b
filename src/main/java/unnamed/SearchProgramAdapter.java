/*
 * Adapts Program items to the base program card adapter. It gives the base the parts of a card:
 * the title (through ProgramTitles), the event type, the film or serie, and the episode fields.
 * The image is the channel's logo at the size asked for.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import it.ixnenex.sgtv.adapter.BaseProgramAdapter;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;

/** Programs found by a search, as program cards (title, event type, channel logo, film or serie). */
public class SearchProgramAdapter extends BaseProgramAdapter<Program, BaseProgramAdapter.ViewHolder> {
    private final ItemClickListener clickListener;

    public SearchProgramAdapter(Context context, ArrayList<Program> items, ItemClickListener clickListener) {
        super(null, context, items, clickListener);
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, clickListener);
    }

    @Override
    public String getImageUrl(Program item, int size) {
        // A program with no channel has no logo, and null is returned.
        return item.channel == null ? null : ImageUrlBuilder.buildChannelLogoUrl(item.channel.getId(), size);
    }

    @Override
    public void bindItem(ViewHolder holder, Program item, int position) {
    }

    @Override
    public void fillEpisodeInfo(Program item, EpisodeInfo info) {
        // Title, season and episode numbers are copied as they are, null included.
        info.title = item.episodeTitle;
        info.seasonNumber = item.seasonNumber;
        info.episodeNumber = item.episodeNumber;
    }

    @Override
    public Movie getMovie(Program item) {
        return item.movie;
    }

    @Override
    public Serie getSerie(Program item) {
        return item.serie;
    }

    @Override
    public String getTitle(Program item) {
        return ProgramTitles.getTitle(item);
    }

    @Override
    public EventType getEventType(Program item) {
        return item.eventType;
    }
}
