package unnamed;

/**
 * A program that the user follows (users/me/follow), with the notices that are on.
 */
public class Follow {
    public String id;
    public String title;
    public it.ixnenex.sgtv.model.v2.EventType eventType;
    public Integer serieId;
    public Integer baseProgramId;
    public boolean followTv;
    public boolean followOndemand;
    public boolean followArticle;
}
