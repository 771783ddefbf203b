/*
 * Looks up the four views of one program list row by resource id and stores them in a
 * SelectProgramForMemeAdapter.ViewHolder, then clears them in unbind. Each holder gets its own
 * binding, since the holder's constructor binds its own item view.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SelectProgramForMemeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectProgramForMemeAdapter.ViewHolder target;

    public SelectProgramForMemeAdapter$ViewHolder_ViewBinding(SelectProgramForMemeAdapter.ViewHolder target, View source) {
        // The source is the row's item view, which must contain all four ids.
        this.target = target;

        target.ivProgram = ViewFinder.findRequiredViewAsType(source, R.id.iv_program, "field 'ivProgram'", ImageView.class);
        target.tvWhenInfo = ViewFinder.findRequiredViewAsType(source, R.id.tv_when_info, "field 'tvWhenInfo'", TextView.class);
        target.pbProgram = ViewFinder.findRequiredViewAsType(source, R.id.pb_loader, "field 'pbProgram'", ProgressBar.class);
        target.itemOverlayView = ViewFinder.findRequiredView(source, R.id.item_overlay_view, "field 'itemOverlayView'");
    }

    @Override
    public void unbind() {
        SelectProgramForMemeAdapter.ViewHolder target = this.target;
        // Throws if this row was already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivProgram = null;
        target.tvWhenInfo = null;
        target.pbProgram = null;
        target.itemOverlayView = null;
    }
}
