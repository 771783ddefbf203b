/*
 * Finds the container, icon and text views of one drawer menu row inside the row view and stores
 * them on the holder's fields, and unbind nulls them again.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class DrawerMenuAdapter$MenuItemViewHolder_ViewBinding implements Unbinder {
  private DrawerMenuAdapter.MenuItemViewHolder target;

  public DrawerMenuAdapter$MenuItemViewHolder_ViewBinding(DrawerMenuAdapter.MenuItemViewHolder target,
      View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredView(source, 2131296579, "field 'container'");
    target.icon = ViewFinder.findRequiredViewAsType(source, 2131296746, "field 'icon'", ImageView.class);
    target.text = ViewFinder.findRequiredViewAsType(source, 2131297343, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    DrawerMenuAdapter.MenuItemViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.container = null;
    target.icon = null;
    target.text = null;
  }
}
