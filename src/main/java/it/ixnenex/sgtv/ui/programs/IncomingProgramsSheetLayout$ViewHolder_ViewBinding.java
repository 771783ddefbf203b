/*
 * Fills the five view fields of one IncomingProgramsSheetLayout row holder from a row view and
 * nulls them again in unbind. A second unbind throws. The loader id here is the same one that
 * setLoaderVisibility later looks up by hand.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class IncomingProgramsSheetLayout$ViewHolder_ViewBinding implements Unbinder {
  private IncomingProgramsSheetLayout.ViewHolder target;

  public IncomingProgramsSheetLayout$ViewHolder_ViewBinding(IncomingProgramsSheetLayout.ViewHolder target,
      View source) {
    this.target = target;

    // Fields are assigned directly, so the holder's fields must not be private.
    target.channelLogo = ViewFinder.findRequiredViewAsType(source, 2131296706, "field 'channelLogo'", ImageView.class);
    target.startDate = ViewFinder.findRequiredViewAsType(source, 2131296526, "field 'startDate'", TextView.class);
    target.serieDetail = ViewFinder.findRequiredViewAsType(source, 2131297363, "field 'serieDetail'", TextView.class);
    // Loader and divider are kept as plain View because they are only shown or hidden.
    target.loader = ViewFinder.findRequiredView(source, 2131296801, "field 'loader'");
    target.divider = ViewFinder.findRequiredView(source, 2131296554, "field 'divider'");
  }

  @Override
  public void unbind() {
    IncomingProgramsSheetLayout.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelLogo = null;
    target.startDate = null;
    target.serieDetail = null;
    target.loader = null;
    target.divider = null;
  }
}
