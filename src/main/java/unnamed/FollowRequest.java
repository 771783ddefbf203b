package unnamed;

/**
 * Body of users/me/follow: the program or serie to follow and which notices to get.
 */
public class FollowRequest {
    public Integer serieId;
    public Integer baseProgramId;
    public boolean followTv;
    public boolean followOndemand;
    public boolean followArticle;
}
