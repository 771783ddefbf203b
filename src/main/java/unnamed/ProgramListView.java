package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.OnDemandProgram;

/** The view of an on-demand program list: loading, empty, error and the programs. */
public interface ProgramListView extends LceView<List<OnDemandProgram>> {
}
