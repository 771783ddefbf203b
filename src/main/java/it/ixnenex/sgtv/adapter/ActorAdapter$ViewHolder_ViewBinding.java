/*
 * Binds the four row views of an actor item to the fields of an ActorAdapter.ViewHolder, looking
 * each one up by resource id and type inside the inflated row. Every lookup is required, so a row
 * layout missing one of these ids fails at bind time rather than later. unbind() nulls the same
 * four fields and detaches the holder, so it can run only once.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ActorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActorAdapter.ViewHolder holder;

  public ActorAdapter$ViewHolder_ViewBinding(ActorAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.rowActorLayout = ViewFinder.findRequiredViewAsType(view, R.id.rowActorLayout, "field 'rowActorLayout'", LinearLayout.class);
    holder.thumbActor = ViewFinder.findRequiredViewAsType(view, R.id.thumbActor, "field 'thumbActor'", ImageView.class);
    holder.nameActor = ViewFinder.findRequiredViewAsType(view, R.id.nameActor, "field 'nameActor'", TextView.class);
    holder.roleActor = ViewFinder.findRequiredViewAsType(view, R.id.roleActor, "field 'roleActor'", TextView.class);
  }

  @Override
  public void unbind() {
    ActorAdapter.ViewHolder holder = this.holder;
    // A second unbind() finds the holder already cleared and throws rather than silently doing
    // nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.rowActorLayout = null;
    holder.thumbActor = null;
    holder.nameActor = null;
    holder.roleActor = null;
  }
}
