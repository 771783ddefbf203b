/*
 * Fills the detail screen's six view fields from the inflated layout and clears them again when
 * the binding is released.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.TopCropImageView;

import unnamed.ViewFinder;

public class OnDemandDetailActivity_ViewBinding implements Unbinder {
  private OnDemandDetailActivity target;

  @UiThread
  public OnDemandDetailActivity_ViewBinding(OnDemandDetailActivity target, View source) {
    this.target = target;

    // Each lookup goes by resource id under source, and the string names the field being filled.
    // The typed variant is used wherever the field is narrower than View, such as
    // TopCropImageView.
    target.ivProgram = ViewFinder.findRequiredViewAsType(source, R.id.iv_program, "field 'ivProgram'", TopCropImageView.class);
    target.eventTypeMarker = ViewFinder.findRequiredView(source, R.id.event_type_marker, "field 'eventTypeMarker'");
    target.programTitle = ViewFinder.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
    target.logoSourceChannel = ViewFinder.findRequiredViewAsType(source, R.id.logo_source_channel, "field 'logoSourceChannel'", ImageView.class);
    target.collapsingToolbar = ViewFinder.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnDemandDetailActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference before clearing the
    // fields. After unbind the activity's view fields are null, so code that touches them must run
    // before it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProgram = null;
    target.eventTypeMarker = null;
    target.programTitle = null;
    target.logoSourceChannel = null;
    target.collapsingToolbar = null;
    target.recyclerView = null;
  }
}
