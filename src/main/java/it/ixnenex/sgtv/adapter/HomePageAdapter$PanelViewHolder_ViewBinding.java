/*
 * Assigns the eight views of HomePageAdapter.PanelViewHolder from its item view. The card, inner
 * list, title and empty-message text are fetched with their concrete types, while the remove and
 * order handles, top bar and progress view are fetched as plain View. The holder relies on these
 * fields right after binding, since it attaches a decoration to recyclerView and click listeners
 * to remove and order. unbind may run only once.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageAdapter$PanelViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.PanelViewHolder target;

  public HomePageAdapter$PanelViewHolder_ViewBinding(HomePageAdapter.PanelViewHolder target,
      View source) {
    this.target = target;

    target.cardView = ViewFinder.findRequiredViewAsType(source, R.id.home_panel_item_cardview, "field 'cardView'", CardView.class);
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.home_panel_item_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = ViewFinder.findRequiredViewAsType(source, R.id.home_topbar_title, "field 'tvTitle'", TextView.class);
    target.remove = ViewFinder.findRequiredView(source, R.id.home_panel_remove, "field 'remove'");
    target.order = ViewFinder.findRequiredView(source, R.id.home_panel_order, "field 'order'");
    target.topBar = ViewFinder.findRequiredView(source, R.id.home_topbar, "field 'topBar'");
    target.pb = ViewFinder.findRequiredView(source, R.id.panel_pb, "field 'pb'");
    target.emptyPanelTextView = ViewFinder.findRequiredViewAsType(source, R.id.home_panel_empty_message_text_view, "field 'emptyPanelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageAdapter.PanelViewHolder target = this.target;
    // A null target signals an earlier unbind, so this call throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.cardView = null;
    target.recyclerView = null;
    target.tvTitle = null;
    target.remove = null;
    target.order = null;
    target.topBar = null;
    target.pb = null;
    target.emptyPanelTextView = null;
  }
}
