/*
 * Looks up FrameSelectorLayout's image view, four seek buttons and controls container by id in the
 * inflated view tree, and clears them on unbind. FrameSelectorLayout keeps the returned Unbinder
 * for release.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import butterknife.internal.Utils;

public class FrameSelectorLayout_ViewBinding implements Unbinder {
    private FrameSelectorLayout target;

    public FrameSelectorLayout_ViewBinding(FrameSelectorLayout target, View source) {
        this.target = target;

        target.ivFrameSelected = Utils.findRequiredViewAsType(source, R.id.ivFrameSelected, "field 'ivFrameSelected'", ImageView.class);
        target.btnBackSecond = Utils.findRequiredViewAsType(source, R.id.btnBackSecond, "field 'btnBackSecond'", AppCompatImageButton.class);
        target.btnBackFrame = Utils.findRequiredViewAsType(source, R.id.btnBackFrame, "field 'btnBackFrame'", AppCompatImageButton.class);
        // The field is spelled btnFarwardFrame while its id is btnForwardFrame. Each pair is
        // mapped explicitly here, so renaming either side requires updating this line.
        target.btnFarwardFrame = Utils.findRequiredViewAsType(source, R.id.btnForwardFrame, "field 'btnFarwardFrame'", AppCompatImageButton.class);
        target.btnFarwardSecond = Utils.findRequiredViewAsType(source, R.id.btnForwardSecond, "field 'btnFarwardSecond'", AppCompatImageButton.class);
        target.rlControls = Utils.findRequiredViewAsType(source, R.id.rlControls, "field 'rlControls'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FrameSelectorLayout target = this.target;
        // Throws on a second call, so FrameSelectorLayout.release must run only once per instance.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this line runs, the target's view fields are null, so code that reads them after
        // release gets null.
        target.ivFrameSelected = null;
        target.btnBackSecond = null;
        target.btnBackFrame = null;
        target.btnFarwardFrame = null;
        target.btnFarwardSecond = null;
        target.rlControls = null;
    }
}
