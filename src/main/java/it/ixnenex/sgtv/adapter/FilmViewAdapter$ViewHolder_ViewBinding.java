/*
 * Looks up the six views of a FilmViewAdapter.ViewHolder by id in the row view and assigns them to
 * the holder's fields, then nulls every one of them on unbind. The holder's constructor creates it
 * through ButterKnife.bind, and onBindViewHolder reads these fields afterwards.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class FilmViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilmViewAdapter.ViewHolder target;

  public FilmViewAdapter$ViewHolder_ViewBinding(FilmViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.thumb = ViewFinder.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ProgramImageView.class);
    // Loader and detailLoader are only toggled for visibility, so they are kept as plain View with
    // no type given.
    target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.shadowContent = ViewFinder.findRequiredViewAsType(source, R.id.shadow_content, "field 'shadowContent'", LinearLayout.class);
    target.startTime = ViewFinder.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.timeHint = ViewFinder.findRequiredViewAsType(source, R.id.time_hint, "field 'timeHint'", TextView.class);
    target.detailLoader = ViewFinder.findRequiredView(source, R.id.detail_loader, "field 'detailLoader'");
  }

  @Override
  public void unbind() {
    FilmViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the null check rather than null the
    // fields again.
    this.target = null;

    target.thumb = null;
    target.loader = null;
    target.shadowContent = null;
    target.startTime = null;
    target.timeHint = null;
    target.detailLoader = null;
  }
}
