/*
 * Looks up the title, top bar, horizontal list and card of HomePageAdapter.NewsAndAdViewHolder by
 * resource id in the source view and assigns them in the constructor. The holder configures
 * recyclerView right after binding, so that field has to be filled here first. unbind is one-shot:
 * it drops the holder and then nulls all four fields.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageAdapter$NewsAndAdViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.NewsAndAdViewHolder target;

  public HomePageAdapter$NewsAndAdViewHolder_ViewBinding(HomePageAdapter.NewsAndAdViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.home_topbar_title, "field 'tvTitle'", TextView.class);
    target.rlTopbar = ViewFinder.findRequiredViewAsType(source, R.id.home_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.home_panel_item_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.cardView = ViewFinder.findRequiredViewAsType(source, R.id.home_news_card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
    HomePageAdapter.NewsAndAdViewHolder target = this.target;
    // Throws on a repeated call, since target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvTitle = null;
    target.rlTopbar = null;
    target.recyclerView = null;
    target.cardView = null;
  }
}
