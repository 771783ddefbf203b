/*
 * Reports on-demand program events as one text line each, "ondemand detail" or "ondemand play"
 * followed by the program's id and name, through Analytics.track.
 */
package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.model.OnDemandProgram;

/** Events of the on-demand program detail, reported through {@link Analytics}. */
public class ProgramAnalytics {
    private static ProgramAnalytics instance;

    /**
     * One lazily made instance is shared by all callers; synchronized so concurrent first calls
     * make only one, and the context is not read.
     */
    public static synchronized ProgramAnalytics get(Context context) {
        if (instance == null) {
            instance = new ProgramAnalytics();
        }
        return instance;
    }

    public void trackDetail(OnDemandProgram program) {
        Analytics.track("ondemand detail " + program.id + " " + program.name);
    }

    public void trackPlay(OnDemandProgram program) {
        Analytics.track("ondemand play " + program.id + " " + program.name);
    }
}
