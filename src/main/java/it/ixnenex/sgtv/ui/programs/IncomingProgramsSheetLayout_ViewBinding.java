/*
 * Assigns the sheet's rootSheet field from the source view and nulls it in unbind. A second unbind
 * throws IllegalStateException. rootSheet is null until this runs, which setLoaderVisibility
 * checks before using it.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class IncomingProgramsSheetLayout_ViewBinding implements Unbinder {
  private IncomingProgramsSheetLayout target;

  public IncomingProgramsSheetLayout_ViewBinding(IncomingProgramsSheetLayout target, View source) {
    this.target = target;

    // This lookup is required, unlike the optional lookups used for the inline article views.
    target.rootSheet = ViewFinder.findRequiredViewAsType(source, 2131297109, "field 'rootSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IncomingProgramsSheetLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootSheet = null;
  }
}
