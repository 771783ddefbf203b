/*
 * Binds the six views of a single on-demand row into an OnDemandListAdapter.ItemViewHolder by
 * looking each id up in the row view. unbind nulls those fields and the stored target, and a
 * second call throws because the target is already gone.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class OnDemandListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OnDemandListAdapter.ItemViewHolder target;

  public OnDemandListAdapter$ItemViewHolder_ViewBinding(OnDemandListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredView(source, R.id.container, "field 'container'");
    target.tv_top = ViewFinder.findRequiredViewAsType(source, R.id.tv_top, "field 'tv_top'", TextView.class);
    target.tv_bottom = ViewFinder.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tv_bottom'", TextView.class);
    target.backdrop = ViewFinder.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ProgramImageView.class);
    target.play = ViewFinder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    // The holder's loader field is bound from the picture_loader id, unlike the head row, which
    // binds loader from the loader id.
    target.loader = ViewFinder.findRequiredView(source, R.id.picture_loader, "field 'loader'");
  }

  @Override
  public void unbind() {
    OnDemandListAdapter.ItemViewHolder target = this.target;
    // The guard makes unbind single-use; the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.tv_top = null;
    target.tv_bottom = null;
    target.backdrop = null;
    target.play = null;
    target.loader = null;
  }
}
