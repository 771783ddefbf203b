/*
 * Fills the view fields of AssembleGifControllerComponent from a source view and clears them
 * again. The constructor resolves each field by its layout id through findRequiredViewAsType,
 * passing the class that the field expects. unbind drops the target and every field, so the
 * component no longer holds the views. The constructor must run before unbind, and unbind may run
 * only once.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.memecreator.view_custom.CustomEditTextView;
import it.ixnenex.sgtv.ui.memecreator.view_custom.GifPreviewLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.GifSeekBar;

import unnamed.ViewFinder;

public class AssembleGifControllerComponent_ViewBinding implements Unbinder {
  private AssembleGifControllerComponent target;

  public AssembleGifControllerComponent_ViewBinding(AssembleGifControllerComponent target,
      View source) {
    // The target is kept only so that unbind can reach the same fields later.
    this.target = target;

    // The preview and the frame seek bar take the custom view classes from view_custom, so their
    // layout entries must be of those types.
    target.gifPreviewLayout = ViewFinder.findRequiredViewAsType(source, R.id.container_gif_preview, "field 'gifPreviewLayout'", GifPreviewLayout.class);
    target.sbFrames = ViewFinder.findRequiredViewAsType(source, R.id.sb_frames, "field 'sbFrames'", GifSeekBar.class);
    // The remaining lookups cover the text tools, the frame-selection and timeline containers, the
    // duration label, the progress bar and the outer container. Two of these fields take
    // ConstraintLayout and the rest take plain widgets.
    target.addTextButton = ViewFinder.findRequiredViewAsType(source, R.id.add_text_button, "field 'addTextButton'", TextView.class);
    target.switchColorTextCheckBox = ViewFinder.findRequiredViewAsType(source, R.id.switch_color_text, "field 'switchColorTextCheckBox'", CheckBox.class);
    target.llContainerTextInfo = ViewFinder.findRequiredViewAsType(source, R.id.container_text_info, "field 'llContainerTextInfo'", LinearLayout.class);
    target.rlContainerSelectFrame = ViewFinder.findRequiredViewAsType(source, R.id.container_gif_select_frame, "field 'rlContainerSelectFrame'", RelativeLayout.class);
    target.tvDuration = ViewFinder.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.rlContainerTimeline = ViewFinder.findRequiredViewAsType(source, R.id.container_gif_timeline, "field 'rlContainerTimeline'", ConstraintLayout.class);
    target.toolsContainer = ViewFinder.findRequiredViewAsType(source, R.id.tools_container, "field 'toolsContainer'", RelativeLayout.class);
    target.etChangeTextMeme = ViewFinder.findRequiredViewAsType(source, R.id.et_change_text_meme, "field 'etChangeTextMeme'", CustomEditTextView.class);
    target.flOverlayAddText = ViewFinder.findRequiredViewAsType(source, R.id.fl_overlay_add_text_meme, "field 'flOverlayAddText'", FrameLayout.class);
    target.flTextViewGifMeme = ViewFinder.findRequiredViewAsType(source, R.id.fl_text_view_gif_meme, "field 'flTextViewGifMeme'", FrameLayout.class);
    target.sbChangeSizeTextFocused = ViewFinder.findRequiredViewAsType(source, R.id.sb_change_text_size_meme_focused, "field 'sbChangeSizeTextFocused'", SeekBar.class);
    target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.containerComponent = ViewFinder.findRequiredViewAsType(source, R.id.container_component, "field 'containerComponent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AssembleGifControllerComponent target = this.target;
    // A second call finds the target already null and throws, so each binding can be released
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so a field added above
    // needs a matching line below.
    target.gifPreviewLayout = null;
    target.sbFrames = null;
    target.addTextButton = null;
    target.switchColorTextCheckBox = null;
    target.llContainerTextInfo = null;
    target.rlContainerSelectFrame = null;
    target.tvDuration = null;
    target.rlContainerTimeline = null;
    target.toolsContainer = null;
    target.etChangeTextMeme = null;
    target.flOverlayAddText = null;
    target.flTextViewGifMeme = null;
    target.sbChangeSizeTextFocused = null;
    target.progressBar = null;
    target.containerComponent = null;
  }
}
