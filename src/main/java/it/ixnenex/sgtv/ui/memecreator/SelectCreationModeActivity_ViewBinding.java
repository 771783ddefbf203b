/*
 * Looks up the mode selection component under the source view and stores it in
 * SelectCreationModeActivity's controllerSelectMeme field, then clears that field on unbind.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SelectCreationModeActivity_ViewBinding implements Unbinder {
    private SelectCreationModeActivity target;

    public SelectCreationModeActivity_ViewBinding(SelectCreationModeActivity target, View source) {
        this.target = target;

        target.controllerSelectMeme = ViewFinder.findRequiredViewAsType(source, R.id.v_select_meme, "field 'controllerSelectMeme'", SelectCreationModeControllerComponent.class);
    }

    @Override
    public void unbind() {
        SelectCreationModeActivity target = this.target;
        // A second unbind throws, since the first one already dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.controllerSelectMeme = null;
    }
}
