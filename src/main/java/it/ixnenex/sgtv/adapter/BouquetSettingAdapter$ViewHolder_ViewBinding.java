/*
 * Binds the five views of a bouquet setting row to an BouquetSettingAdapter.ViewHolder: the logo,
 * the name text, the MySwitchCompat switch, the sub-bouquet container and the nested RecyclerView
 * grid. Each lookup is required and type-checked against the inflated row. unbind() nulls those
 * fields and drops the holder, and a second call throws because the holder is already gone.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.MySwitchCompat;

import unnamed.ViewFinder;

public class BouquetSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BouquetSettingAdapter.ViewHolder holder;

  public BouquetSettingAdapter$ViewHolder_ViewBinding(BouquetSettingAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.bouquetLogo = ViewFinder.findRequiredViewAsType(view, R.id.bouquetLogo, "field 'bouquetLogo'", ImageView.class);
    holder.bouquetNameTv = ViewFinder.findRequiredViewAsType(view, R.id.bouquetNameTv, "field 'bouquetNameTv'", TextView.class);
    // The switch is typed as MySwitchCompat, so the row layout must declare that widget class for
    // this id.
    holder.chk = ViewFinder.findRequiredViewAsType(view, R.id.chk, "field 'chk'", MySwitchCompat.class);
    holder.subBouquetContainer = ViewFinder.findRequiredViewAsType(view, R.id.subBouquetContainer, "field 'subBouquetContainer'", RelativeLayout.class);
    holder.subBouquetsGridLayout = ViewFinder.findRequiredViewAsType(view, R.id.subBouquetsGridLayout, "field 'subBouquetsGridLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BouquetSettingAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.bouquetLogo = null;
    holder.bouquetNameTv = null;
    holder.chk = null;
    holder.subBouquetContainer = null;
    holder.subBouquetsGridLayout = null;
  }
}
