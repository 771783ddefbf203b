package unnamed;

import java.util.List;

/**
 * Body of users/me/follow: the program or serie to follow and which notices to get.
 */
public class FollowRequest {
    public Integer serieId;
    public Integer baseProgramId;
    public boolean followTv;
    public boolean followOndemand;
    public boolean followArticle;
    /** The TV notices' choices: one season only (null for all), prime time only, the time bands ("00_06"; null for all). */
    public Integer season;
    public Boolean primeTimeOnly;
    public List<String> timeSlots;
}
