/*
 * Finds the name label and the MySwitchCompat toggle of a SubBouquetSettingAdapter.ViewHolder in
 * its item view and assigns them to the holder. unbind drops both references and throws if the
 * binding was already cleared.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.MySwitchCompat;

import unnamed.ViewFinder;

public class SubBouquetSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubBouquetSettingAdapter.ViewHolder b;

  public SubBouquetSettingAdapter$ViewHolder_ViewBinding(SubBouquetSettingAdapter.ViewHolder b,
      View source) {
    this.b = b;
    b.name = ViewFinder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    b.chk = ViewFinder.findRequiredViewAsType(source, R.id.chk, "field 'chk'", MySwitchCompat.class);
  }

  @Override
  public void unbind() {
    SubBouquetSettingAdapter.ViewHolder b = this.b;
    if (b == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the stored holder before clearing its fields marks this binding as spent, so a
    // repeat call fails the check above.
    this.b = null;

    b.name = null;
    b.chk = null;
  }
}
