/*
 * Finds the got-it button of the help row and stores it on the help holder; unbind nulls it again.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class FavoritesOrderAdapter$HelpViewHolder_ViewBinding implements Unbinder {
  private FavoritesOrderAdapter.HelpViewHolder target;

  public FavoritesOrderAdapter$HelpViewHolder_ViewBinding(
      FavoritesOrderAdapter.HelpViewHolder target, View source) {
    this.target = target;

    target.gotItButton = ViewFinder.findRequiredViewAsType(source, 2131296673, "field 'gotItButton'", Button.class);
  }

  @Override
  public void unbind() {
    FavoritesOrderAdapter.HelpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw.
    this.target = null;
    target.gotItButton = null;
  }
}
