/*
 * Binds the views of a CreateStaticMemeControllerComponent to its fields and clears them again.
 * The constructor looks up each view under the given source by resource id and stores it in the
 * matching target field, and unbind sets those same fields back to null. Each lookup passes the
 * name of the field it fills as text. Two of them, containerComponent and loaderContainer, are
 * taken as plain Views rather than a specific type. Construction must come before unbind, and
 * unbind may run only once.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSeekBar;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSelectedLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSelectorLayout;

import unnamed.ViewFinder;

public class CreateStaticMemeControllerComponent_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null here marks the binding as already cleared.
     */
    private CreateStaticMemeControllerComponent target;

    /**
     * Every lookup reads from source, so it must be the inflated root that contains all thirteen
     * ids. The target's fields are written directly, so they cannot be private.
     */
    public CreateStaticMemeControllerComponent_ViewBinding(CreateStaticMemeControllerComponent target, View source) {
        this.target = target;

        target.selectFrameLayout = ViewFinder.findRequiredViewAsType(source, R.id.v_select_meme_frame_layout, "field 'selectFrameLayout'", FrameSelectorLayout.class);
        target.frameSelected1 = ViewFinder.findRequiredViewAsType(source, R.id.frame_selected_1, "field 'frameSelected1'", FrameSelectedLayout.class);
        target.frameSelected2 = ViewFinder.findRequiredViewAsType(source, R.id.frame_selected_2, "field 'frameSelected2'", FrameSelectedLayout.class);
        target.frameSelected3 = ViewFinder.findRequiredViewAsType(source, R.id.frame_selected_3, "field 'frameSelected3'", FrameSelectedLayout.class);
        target.rlContainerImagesSelected = ViewFinder.findRequiredViewAsType(source, R.id.rl_images_selected, "field 'rlContainerImagesSelected'", RelativeLayout.class);
        target.rlContainerSelectFrame = ViewFinder.findRequiredViewAsType(source, R.id.rl_select_frame, "field 'rlContainerSelectFrame'", RelativeLayout.class);
        target.sbFrames = ViewFinder.findRequiredViewAsType(source, R.id.sb_frames, "field 'sbFrames'", FrameSeekBar.class);
        target.rlContainerTimeline = ViewFinder.findRequiredViewAsType(source, R.id.rl_timeline, "field 'rlContainerTimeline'", ConstraintLayout.class);
        target.containerComponent = ViewFinder.findRequiredView(source, R.id.container_component, "field 'containerComponent'");
        target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.progress_container, "field 'progressBar'", LinearLayout.class);
        target.progressPieView = ViewFinder.findRequiredViewAsType(source, R.id.progress_pie_view, "field 'progressPieView'", ProgressPieView.class);
        target.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.loaderContainer = ViewFinder.findRequiredView(source, R.id.loader_container, "field 'loaderContainer'");
    }

    @Override
    public void unbind() {
        CreateStaticMemeControllerComponent target = this.target;
        // A second unbind fails here rather than nulling fields of a target that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer keeps
        // the component reachable.
        this.target = null;
        target.selectFrameLayout = null;
        target.frameSelected1 = null;
        target.frameSelected2 = null;
        target.frameSelected3 = null;
        target.rlContainerImagesSelected = null;
        target.rlContainerSelectFrame = null;
        target.sbFrames = null;
        target.rlContainerTimeline = null;
        target.containerComponent = null;
        target.progressBar = null;
        target.progressPieView = null;
        target.errorLayout = null;
        target.loaderContainer = null;
    }
}
