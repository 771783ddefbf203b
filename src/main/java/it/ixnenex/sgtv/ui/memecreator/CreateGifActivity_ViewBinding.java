/*
 * Sets componentCreateGif in CreateGifActivity from the view with id component_create_gif and
 * nulls it on unbind. unbind may run only once, because the target is cleared the first time.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class CreateGifActivity_ViewBinding implements Unbinder {
  private CreateGifActivity target;

  public CreateGifActivity_ViewBinding(CreateGifActivity target, View source) {
    this.target = target;

    target.componentCreateGif = ViewFinder.findRequiredViewAsType(source, R.id.component_create_gif, "field 'componentCreateGif'", CreateGifControllerComponent.class);
  }

  @Override
  public void unbind() {
    CreateGifActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentCreateGif = null;
  }
}
