package unnamed;

import java.util.List;

/**
 * Body of users/me/unfollow: the follows to remove.
 */
public class UnfollowRequest {
    public List<String> ids;
}
