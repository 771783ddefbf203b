package unnamed;

/** Whether the user follows a program's show, and whether it can be followed at all. */
public class FollowState {
    public final boolean followable;
    public final boolean following;

    public FollowState(boolean followable, boolean following) {
        this.followable = followable;
        this.following = following;
    }
}
