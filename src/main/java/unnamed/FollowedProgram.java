package unnamed;

import it.ixnenex.sgtv.model.v2.EventType;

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
}
