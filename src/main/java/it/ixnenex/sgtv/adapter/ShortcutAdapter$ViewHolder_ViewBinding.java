/*
 * Looks up the icon and label views of a ShortcutAdapter.ViewHolder inside its item view and
 * stores them on the holder. unbind clears both fields and may run only once per binding.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ShortcutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShortcutAdapter.ViewHolder b;

  public ShortcutAdapter$ViewHolder_ViewBinding(ShortcutAdapter.ViewHolder b, View source) {
    this.b = b;
    b.icon = ViewFinder.findRequiredViewAsType(source, R.id.shortcut_icon, "field 'icon'", ImageView.class);
    b.name = ViewFinder.findRequiredViewAsType(source, R.id.shortcut_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ShortcutAdapter.ViewHolder b = this.b;
    if (b == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the stored holder first makes a second unbind call throw the exception above.
    this.b = null;

    b.icon = null;
    b.name = null;
  }
}
