/*
 * ButterKnife binding for SelectProgramForMemeComponent: the constructor copies the grid and
 * progress bar from source into the target's package-visible fields, and unbind clears them.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import butterknife.internal.Utils;

public class SelectProgramForMemeComponent_ViewBinding implements Unbinder {
  private SelectProgramForMemeComponent target;

  public SelectProgramForMemeComponent_ViewBinding(SelectProgramForMemeComponent target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class; the quoted text names the
    // field in that error.
    target.programsGridView = Utils.findRequiredViewAsType(source, R.id.rv_grid_programs, "field 'programsGridView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SelectProgramForMemeComponent target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.programsGridView = null;
    target.progressBar = null;
  }
}
