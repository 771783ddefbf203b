/*
 * Binds the five TimelineActivity view fields from a source view after the superclass has bound
 * its own. unbind clears the activity reference first so a second call throws, nulls these five
 * fields, then calls the superclass unbind for the rest, undoing the steps in reverse order of
 * construction.
 */
package it.ixnenex.sgtv.ui.timeline;

import android.view.View;
import android.view.ViewGroup;

import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.base.view.TopDayBouquetsActivity_ViewBinding;
import it.ixnenex.sgtv.ui.timeline.library.epg.EPG;

import unnamed.ViewFinder;

public class TimelineActivity_ViewBinding extends TopDayBouquetsActivity_ViewBinding {
    private TimelineActivity activity;

    public TimelineActivity_ViewBinding(TimelineActivity activity, View source) {
        // The superclass binds the inherited views first, so they exist before these five are
        // looked up.
        super(activity, source);
        this.activity = activity;

        activity.pb = ViewFinder.findRequiredView(source, 2131296967, "field 'pb'");
        activity.epg = ViewFinder.findRequiredViewAsType(source, 2131296593, "field 'epg'", EPG.class);
        activity.timeTabLayout = ViewFinder.findRequiredViewAsType(source, 2131296388, "field 'timeTabLayout'", TimeTabLayout.class);
        activity.rl = ViewFinder.findRequiredViewAsType(source, 2131297079, "field 'rl'", ViewGroup.class);
        activity.errorLayout = ViewFinder.findRequiredViewAsType(source, 2131296596, "field 'errorLayout'", ErrorLayout.class);
    }

    @Override
    public void unbind() {
        TimelineActivity activity = this.activity;
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        activity.pb = null;
        activity.epg = null;
        activity.timeTabLayout = null;
        activity.rl = null;
        activity.errorLayout = null;

        // Runs last, after this class has released its own fields.
        super.unbind();
    }
}
