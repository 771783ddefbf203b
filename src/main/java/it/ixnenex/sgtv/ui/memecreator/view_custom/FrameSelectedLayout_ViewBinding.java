/*
 * Binds FrameSelectedLayout's three child views by id when ButterKnife.bind runs, and sets them
 * back to null in unbind.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import butterknife.internal.Utils;

public class FrameSelectedLayout_ViewBinding implements Unbinder {
    private FrameSelectedLayout target;

    public FrameSelectedLayout_ViewBinding(FrameSelectedLayout target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the view is missing or has
        // another type.
        target.ivFrameSelected = Utils.findRequiredViewAsType(source, R.id.ivFrameSelected, "field 'ivFrameSelected'", ImageView.class);
        target.btnDeleteFrame = Utils.findRequiredViewAsType(source, R.id.btnDeleteFrame, "field 'btnDeleteFrame'", ImageButton.class);
        target.clContainerImageSelected = Utils.findRequiredViewAsType(source, R.id.clContainerImageSelected, "field 'clContainerImageSelected'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        FrameSelectedLayout target = this.target;
        // A second unbind throws, because the first one already cleared the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFrameSelected = null;
        target.btnDeleteFrame = null;
        target.clContainerImageSelected = null;
    }
}
