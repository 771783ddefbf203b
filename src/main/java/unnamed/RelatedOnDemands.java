package unnamed;

import it.ixnenex.sgtv.model.v2.Program;

import java.util.List;

/**
 * The on-demand items related to a program (programs/{id}/relatedOnDemand), and its related
 * programs.
 */
public class RelatedOnDemands {
    public List<RelatedOnDemand> onDemands;
    public List<Program> programs;
}
