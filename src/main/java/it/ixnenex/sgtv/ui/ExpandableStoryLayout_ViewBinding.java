/*
 * Fills the panel's five view fields from the source view and nulls them on unbind. rootContainer
 * and divider are looked up as plain Views with findRequiredView. The other three use
 * findRequiredViewAsType with the field's class, so the layout must supply those types.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ExpandableStoryLayout_ViewBinding implements Unbinder {
  private ExpandableStoryLayout target;

  public ExpandableStoryLayout_ViewBinding(ExpandableStoryLayout target, View source) {
    this.target = target;

    target.rootContainer = ViewFinder.findRequiredView(source, R.id.root, "field 'rootContainer'");
    target.rootTitle = ViewFinder.findRequiredViewAsType(source, R.id.root_title, "field 'rootTitle'", TextView.class);
    target.arrow = ViewFinder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.expandableStory = ViewFinder.findRequiredViewAsType(source, R.id.expandable_story, "field 'expandableStory'", ExpandableStory.class);
    target.divider = ViewFinder.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    ExpandableStoryLayout target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.rootTitle = null;
    target.arrow = null;
    target.expandableStory = null;
    target.divider = null;
  }
}
