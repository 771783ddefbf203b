/*
 * Fills the view fields of a CreateGifControllerComponent from an inflated hierarchy and clears
 * them again. The constructor looks up each required id under the source view and assigns it to
 * the matching package-private field, typed where the field needs a subclass. unbind sets every
 * field back to null and drops the target, so it can run only once.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSeekBar;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSelectorLayout;

import unnamed.ViewFinder;

/**
 * Works as the Unbinder the component gets back from ButterKnife.bind(this).
 */
public class CreateGifControllerComponent_ViewBinding implements Unbinder {
  private CreateGifControllerComponent target;

  @UiThread
  public CreateGifControllerComponent_ViewBinding(CreateGifControllerComponent target,
      View source) {
    // Kept so that unbind can find the same component later.
    this.target = target;

    target.selectFrameLayout = ViewFinder.findRequiredViewAsType(source, R.id.select_frame_layout, "field 'selectFrameLayout'", FrameSelectorLayout.class);
    target.sbFrames = ViewFinder.findRequiredViewAsType(source, R.id.sb_frames, "field 'sbFrames'", FrameSeekBar.class);
    // Fields typed as a plain View need no cast, so the untyped lookup is used; the quoted text
    // names the field the id belongs to.
    target.containerComponent = ViewFinder.findRequiredView(source, R.id.container, "field 'containerComponent'");
    target.progressPieView = ViewFinder.findRequiredViewAsType(source, R.id.progress_pie_view, "field 'progressPieView'", ProgressPieView.class);
    target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LinearLayout.class);
    target.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.v_error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.loaderContainer = ViewFinder.findRequiredView(source, R.id.loader_container, "field 'loaderContainer'");
  }

  @Override
  public void unbind() {
    CreateGifControllerComponent target = this.target;
    // A second unbind finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding no longer holds the
    // component.
    this.target = null;

    target.selectFrameLayout = null;
    target.sbFrames = null;
    target.containerComponent = null;
    target.progressPieView = null;
    target.progressBar = null;
    target.errorLayout = null;
    target.loaderContainer = null;
  }
}
