/*
 * Connects a RelatedOnDemandsAdapter.RelatedViewHolder to the views of a related on-demand row.
 * The constructor fills its title, top text, thumbnail, loader, loader overlay and play icon
 * fields through ViewFinder, and unbind nulls them once.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class RelatedOnDemandsAdapter$RelatedViewHolder_ViewBinding implements Unbinder {
    private RelatedOnDemandsAdapter.RelatedViewHolder target;

    public RelatedOnDemandsAdapter$RelatedViewHolder_ViewBinding(RelatedOnDemandsAdapter
                                                                         .RelatedViewHolder
                                                                         target, View source) {
        this.target = target;

        // Each lookup passes the resource id, a description naming the field and, except for
        // loader, the class the field must have.
        target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvTop = ViewFinder.findRequiredViewAsType(source, R.id.tvTop, "field 'tvTop'", TextView.class);
        target.thumb = ViewFinder.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ProgramImageView.class);
        // loader is declared as a plain View, so no class is passed.
        target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
        target.loaderView = ViewFinder.findRequiredViewAsType(source, R.id.loaderView, "field 'loaderView'",
                RelativeLayout.class);
        target.play_img = ViewFinder.findRequiredViewAsType(source, R.id.play_img, "field 'play_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        RelatedOnDemandsAdapter.RelatedViewHolder target = this.target;
        // this.target is nulled just below, so any later call ends here with the exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvTop = null;
        target.thumb = null;
        target.loader = null;
        target.loaderView = null;
        target.play_img = null;
    }
}
