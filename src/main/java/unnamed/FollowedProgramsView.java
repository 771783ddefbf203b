package unnamed;

import java.util.List;

/** The list of followed programs (FollowedProgramsLayout). */
public interface FollowedProgramsView extends LceView<List<FollowedProgram>> {
}
