/*
 * Binds the two ad views of OnDemandAdapter.AdViewHolder to their ids in the row layout, using the
 * required lookups, which fail if a view is missing or has the wrong type. unbind clears the
 * target and both fields, and calling unbind again throws because the target is already null.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class OnDemandAdapter$AdViewHolder_ViewBinding implements Unbinder {
    private OnDemandAdapter.AdViewHolder target;

    public OnDemandAdapter$AdViewHolder_ViewBinding(final OnDemandAdapter.AdViewHolder target, View source) {
        this.target = target;

        target.mediumAdContainer = ViewFinder.findRequiredViewAsType(source, R.id.ad_view_wrapper_container, "field 'mediumAdContainer'", RelativeLayout.class);
        target.mediumAdTitle = ViewFinder.findRequiredViewAsType(source, R.id.view_wrapper_title, "field 'mediumAdTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        OnDemandAdapter.AdViewHolder target = this.target;
        // A second unbind is an error rather than a no-op, since the target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mediumAdContainer = null;
        target.mediumAdTitle = null;
    }
}
