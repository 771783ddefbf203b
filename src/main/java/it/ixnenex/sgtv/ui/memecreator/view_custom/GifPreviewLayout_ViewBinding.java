/*
 * Binds the five GifPreviewLayout view fields to children of a source view by id. unbind clears
 * those fields again and may run only once per binding.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import unnamed.ViewFinder;

public class GifPreviewLayout_ViewBinding implements Unbinder {
  private GifPreviewLayout target;

  /**
   * Each lookup checks that the view has the expected type. The string names the field for error
   * messages.
   */
  public GifPreviewLayout_ViewBinding(GifPreviewLayout target, View source) {
    this.target = target;

    target.loopTypeRadiogroup = ViewFinder.findRequiredViewAsType(source, R.id.loop_type_radiogroup, "field 'loopTypeRadiogroup'", RadioGroup.class);
    target.rbNormal = ViewFinder.findRequiredViewAsType(source, R.id.rb_normal, "field 'rbNormal'", RadioButton.class);
    target.rbReverse = ViewFinder.findRequiredViewAsType(source, R.id.rb_reverse, "field 'rbReverse'", RadioButton.class);
    target.rbYoyo = ViewFinder.findRequiredViewAsType(source, R.id.rb_yoyo, "field 'rbYoyo'", RadioButton.class);
    target.ivPreview = ViewFinder.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
  }

  @Override
  public void unbind() {
    GifPreviewLayout target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopTypeRadiogroup = null;
    target.rbNormal = null;
    target.rbReverse = null;
    target.rbYoyo = null;
    target.ivPreview = null;
  }
}
