package it.ixnenex.sgtv.ui.timeline.library.epg;

import it.ixnenex.sgtv.model.v2.Program;

/** One program cell of the {@link EPG} grid. */
public class EpgProgram {
    private final Program program;

    public EpgProgram(Program program) {
        this.program = program;
    }

    public Program getProgram() {
        return program;
    }

    public long getStart() {
        return program.startDate.getTime();
    }

    /** The end date, or the start plus the duration when the end is missing. */
    public long getEnd() {
        if (program.endDate != null) {
            return program.endDate.getTime();
        }
        int minutes = program.duration == null ? 0 : program.duration;
        return getStart() + minutes * 60000L;
    }

    public String getTitle() {
        return program.title;
    }

    public boolean isAiring(long now) {
        return getStart() <= now && now < getEnd();
    }
}
