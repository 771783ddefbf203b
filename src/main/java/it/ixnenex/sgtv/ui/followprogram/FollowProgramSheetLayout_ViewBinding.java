/*
 * Looks up each of the sheet's nine bound views by id in the source view and stores it in the
 * matching field of the target, then clears them all on unbind. Each lookup is a required one
 * tagged with a field description, and the typed variant also names the expected view class. The
 * binder keeps its target until unbind, which may run only once.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class FollowProgramSheetLayout_ViewBinding implements Unbinder {
  private FollowProgramSheetLayout target;

  public FollowProgramSheetLayout_ViewBinding(FollowProgramSheetLayout target, View source) {
    this.target = target;

    target.titleProgram = ViewFinder.findRequiredViewAsType(source, R.id.follow_program_title, "field 'titleProgram'", TextView.class);
    target.optionOnDemand = ViewFinder.findRequiredViewAsType(source, R.id.fp_option_ondemand, "field 'optionOnDemand'", CheckBox.class);
    target.optionArticle = ViewFinder.findRequiredViewAsType(source, R.id.fp_option_articles, "field 'optionArticle'", CheckBox.class);
    target.optionTv = ViewFinder.findRequiredViewAsType(source, R.id.fp_option_tv, "field 'optionTv'", CheckBox.class);
    target.cancel = ViewFinder.findRequiredView(source, R.id.fp_cancel_button, "field 'cancel'");
    target.save = ViewFinder.findRequiredView(source, R.id.fp_save_button, "field 'save'");
    target.recapView = ViewFinder.findRequiredView(source, R.id.fp_recap_view, "field 'recapView'");
    target.recapTextView = ViewFinder.findRequiredViewAsType(source, R.id.fp_recap_textview, "field 'recapTextView'", TextView.class);
    target.fpUnfollowButton = ViewFinder.findRequiredView(source, R.id.fp_unfollow_button, "field 'fpUnfollowButton'");
  }

  @Override
  public void unbind() {
    FollowProgramSheetLayout target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the sheet's view fields stay null until it is bound again.
    target.titleProgram = null;
    target.optionOnDemand = null;
    target.optionArticle = null;
    target.optionTv = null;
    target.cancel = null;
    target.save = null;
    target.recapView = null;
    target.recapTextView = null;
    target.fpUnfollowButton = null;
  }
}
