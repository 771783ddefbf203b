package unnamed;

import it.ixnenex.sgtv.model.v2.Program;

/**
 * The title a program row shows: the episode's title beside the series' one when it has one.
 */
public final class ProgramTitles {
    private ProgramTitles() {
    }

    public static String getTitle(Program program) {
        if (program.episodeTitle != null && !program.episodeTitle.isEmpty()
                && !program.episodeTitle.equals(program.title)) {
            return program.title + " - " + program.episodeTitle;
        }
        return program.title;
    }
}
