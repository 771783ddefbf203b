/*
 * Connects a ProgramAdapter.HeaderChannelViewHolder to the views inside a header row. The
 * constructor fills the holder's logo, channel-number and container fields through ViewFinder, and
 * unbind sets them back to null.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.NotifyInvalidateImageView;

import unnamed.ViewFinder;

public class ProgramAdapter$HeaderChannelViewHolder_ViewBinding implements Unbinder {
    private ProgramAdapter.HeaderChannelViewHolder target;

    public ProgramAdapter$HeaderChannelViewHolder_ViewBinding(ProgramAdapter.HeaderChannelViewHolder target, View source) {
        this.target = target;

        // Each lookup passes the resource id, a description naming the field, and, where the field
        // has a narrower type, the class it must have; headerContainer stays a plain View.
        target.headerChannelLogo = ViewFinder.findRequiredViewAsType(source, R.id.headerChannelLogo, "field 'headerChannelLogo'", NotifyInvalidateImageView.class);
        target.headerChannelNumber = ViewFinder.findRequiredViewAsType(source, R.id.headerChannelNumber, "field 'headerChannelNumber'", TextView.class);
        target.headerContainer = ViewFinder.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
    }

    @Override
    public void unbind() {
        ProgramAdapter.HeaderChannelViewHolder target = this.target;
        // target is cleared before the fields, so unbind works only once; a second call finds null
        // here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerChannelLogo = null;
        target.headerChannelNumber = null;
        target.headerContainer = null;
    }
}
