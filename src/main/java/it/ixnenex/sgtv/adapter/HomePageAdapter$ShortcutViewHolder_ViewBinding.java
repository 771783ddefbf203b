/*
 * Binds the horizontal shortcut list of HomePageAdapter.ShortcutViewHolder by resource id, and the
 * holder configures that list right after binding; unbind clears the stored holder, then the
 * field.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageAdapter$ShortcutViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.ShortcutViewHolder target;

  public HomePageAdapter$ShortcutViewHolder_ViewBinding(HomePageAdapter.ShortcutViewHolder target,
      View source) {
    this.target = target;

    target.shortcutsRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.home_shortcut_list_recycler_view, "field 'shortcutsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomePageAdapter.ShortcutViewHolder target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.shortcutsRecyclerView = null;
  }
}
