/*
 * ButterKnife binding for AssembleAndProduceMemeLayout: the constructor looks up nine views in
 * source by id, checks each one's type and stores it in the matching package-visible field of the
 * target; unbind clears the same nine fields and can run only once.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import android.widget.TextView;

import butterknife.internal.Utils;

public class AssembleAndProduceMemeLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the guard in unbind checks it to detect a second call.
   */
  private AssembleAndProduceMemeLayout target;

  public AssembleAndProduceMemeLayout_ViewBinding(AssembleAndProduceMemeLayout target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view there is not an instance of
    // the given class.
    target.memeContainer = Utils.findRequiredViewAsType(source, R.id.fl_meme_container, "field 'memeContainer'", FrameLayout.class);
    target.toolsContainer = Utils.findRequiredViewAsType(source, R.id.rl_edit_tools_container, "field 'toolsContainer'", RelativeLayout.class);
    target.tvAddNewTextOnMeme = Utils.findRequiredViewAsType(source, R.id.tv_add_new_text_on_meme, "field 'tvAddNewTextOnMeme'", TextView.class);
    target.flOverlayAddText = Utils.findRequiredViewAsType(source, R.id.fl_overlay_add_text, "field 'flOverlayAddText'", FrameLayout.class);
    // The layout must declare this view as CustomEditTextView or a subclass, or the lookup fails.
    target.etChangeTextLabel = Utils.findRequiredViewAsType(source, R.id.et_change_text_label, "field 'etChangeTextLabel'", CustomEditTextView.class);
    target.flTextViewsMeme = Utils.findRequiredViewAsType(source, R.id.fl_text_views_meme, "field 'flTextViewsMeme'", FrameLayout.class);
    target.switchTextColorTextBox = Utils.findRequiredViewAsType(source, R.id.switch_text_color_text_box, "field 'switchTextColorTextBox'", CheckBox.class);
    target.sbChangeSizeTextFocused = Utils.findRequiredViewAsType(source, R.id.sb_change_size_text_focused, "field 'sbChangeSizeTextFocused'", SeekBar.class);
    target.watermark = Utils.findRequiredViewAsType(source, R.id.iv_meme_watermark, "field 'watermark'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssembleAndProduceMemeLayout target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the target holds none of these view references, so any later use of the fields
    // sees null.
    target.memeContainer = null;
    target.toolsContainer = null;
    target.tvAddNewTextOnMeme = null;
    target.flOverlayAddText = null;
    target.etChangeTextLabel = null;
    target.flTextViewsMeme = null;
    target.switchTextColorTextBox = null;
    target.sbChangeSizeTextFocused = null;
    target.watermark = null;
  }
}
