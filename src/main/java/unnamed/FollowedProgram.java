package unnamed;

import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * A program the user follows, with which notices (TV, on demand, news) are on.
 */
public class FollowedProgram {
    public String id;
    public String title;
    public EventType eventType;
    public Integer serieId;
    public Integer baseProgramId;
    public boolean followTv;
    public boolean followOndemand;
    public boolean followArticle;

    /** Whether this is the follow of the program's show: its base program or its series. */
    public boolean isOf(Program p) {
        Integer serie = p.serie != null ? p.serie.getId() : null;
        return (p.baseProgramId != null && p.baseProgramId.equals(baseProgramId)) || (serie != null && serie.equals(serieId));
    }
}
