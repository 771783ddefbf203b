/*
 * Binds the single followedProgramsLayout field by id from the source view and clears it on
 * unbind, which throws if it runs a second time.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class FollowedProgramsActivity_ViewBinding implements Unbinder {
  private FollowedProgramsActivity target;

  public FollowedProgramsActivity_ViewBinding(FollowedProgramsActivity target, View source) {
    this.target = target;

    target.followedProgramsLayout = ViewFinder.findRequiredViewAsType(source, R.id.followed_programs, "field 'followedProgramsLayout'", FollowedProgramsLayout.class);
  }

  @Override
  public void unbind() {
    FollowedProgramsActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followedProgramsLayout = null;
  }
}
