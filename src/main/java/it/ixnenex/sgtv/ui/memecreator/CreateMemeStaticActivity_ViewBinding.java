/*
 * Assigns the activity's single static-meme component field from the content view and clears it
 * again on unbind. A second unbind throws because the target has already been dropped.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class CreateMemeStaticActivity_ViewBinding implements Unbinder {
  private CreateMemeStaticActivity target;

  @UiThread
  public CreateMemeStaticActivity_ViewBinding(CreateMemeStaticActivity target, View source) {
    this.target = target;

    // The lookup checks that the view is a CreateStaticMemeControllerComponent; the quoted text
    // names the field it is meant for.
    target.componentCreateStaticMeme = ViewFinder.findRequiredViewAsType(source, R.id.component_create_static_meme, "field 'componentCreateStaticMeme'", CreateStaticMemeControllerComponent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateMemeStaticActivity target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentCreateStaticMeme = null;
  }
}
