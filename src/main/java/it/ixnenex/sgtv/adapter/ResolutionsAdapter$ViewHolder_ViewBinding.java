/*
 * Connects a ResolutionsAdapter.ViewHolder to the TextView of a resolution row through ViewFinder.
 * unbind nulls the field and may run only once.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ResolutionsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ResolutionsAdapter.ViewHolder target;

    public ResolutionsAdapter$ViewHolder_ViewBinding(ResolutionsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.resolutionTv = ViewFinder.findRequiredViewAsType(source, R.id.resolutionTv, "field 'resolutionTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ResolutionsAdapter.ViewHolder target = this.target;
        // The target is cleared before the field, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resolutionTv = null;
    }
}
