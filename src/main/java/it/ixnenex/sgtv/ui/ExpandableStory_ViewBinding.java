/*
 * Binds R.id.text to expandableTextView as a plain View with no type check, so ExpandableStory
 * casts it itself. unbind nulls the field and throws if called twice.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ExpandableStory_ViewBinding implements Unbinder {
  private ExpandableStory target;

  public ExpandableStory_ViewBinding(ExpandableStory target, View source) {
    this.target = target;

    target.expandableTextView = ViewFinder.findRequiredView(source, R.id.text, "field 'expandableTextView'");
  }

  @Override
  public void unbind() {
    ExpandableStory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableTextView = null;
  }
}
