/*
 * Finds the name, number, logo and drag handle views of one reorderable channel row and assigns
 * them to the holder; unbind nulls all four.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class FavoritesOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritesOrderAdapter.ViewHolder target;

  public FavoritesOrderAdapter$ViewHolder_ViewBinding(FavoritesOrderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = ViewFinder.findRequiredViewAsType(source, 2131297349, "field 'tvName'", TextView.class);
    target.tvNumber = ViewFinder.findRequiredViewAsType(source, 2131297355, "field 'tvNumber'", TextView.class);
    target.ivLogo = ViewFinder.findRequiredViewAsType(source, 2131296748, "field 'ivLogo'", ImageView.class);
    // The order view is the handle whose touch-down the adapter uses to begin a drag.
    target.order = ViewFinder.findRequiredView(source, 2131296679, "field 'order'");
  }

  @Override
  public void unbind() {
    FavoritesOrderAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvName = null;
    target.tvNumber = null;
    target.ivLogo = null;
    target.order = null;
  }
}
