/*
 * Looks up the required component view by id and assigns it to AssembleGifActivity; unbind nulls
 * both that field and the target.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class AssembleGifActivity_ViewBinding implements Unbinder {
  private AssembleGifActivity target;

  public AssembleGifActivity_ViewBinding(AssembleGifActivity target, View source) {
    this.target = target;

    target.componentAssembleGif = ViewFinder.findRequiredViewAsType(source, R.id.component_assemble_gif, "field 'componentAssembleGif'", AssembleGifControllerComponent.class);
  }

  @Override
  public void unbind() {
    AssembleGifActivity target = this.target;
    // The target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentAssembleGif = null;
  }
}
