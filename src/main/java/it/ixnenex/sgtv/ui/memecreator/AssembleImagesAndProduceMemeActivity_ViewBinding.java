/*
 * Assigns the layout component found by id to the field of AssembleImagesAndProduceMemeActivity
 * and clears it on unbind. The activity uses that field right after ButterKnife.bind in onCreate.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.memecreator.view_custom.AssembleAndProduceMemeLayout;

import unnamed.ViewFinder;

public class AssembleImagesAndProduceMemeActivity_ViewBinding implements Unbinder {
  private AssembleImagesAndProduceMemeActivity target;

  public AssembleImagesAndProduceMemeActivity_ViewBinding(
      AssembleImagesAndProduceMemeActivity target, View source) {
    this.target = target;

    target.assembleAndProduceMemeComponent = ViewFinder.findRequiredViewAsType(source, R.id.component_assemble_produce_meme, "field 'assembleAndProduceMemeComponent'", AssembleAndProduceMemeLayout.class);
  }

  @Override
  public void unbind() {
    AssembleImagesAndProduceMemeActivity target = this.target;
    // The target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.assembleAndProduceMemeComponent = null;
  }
}
