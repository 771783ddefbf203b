/*
 * Fills MemeContestActivity's six view fields from the given source view by resource id, and
 * clears them again in unbind. The fields are assigned directly, so they cannot be private. unbind
 * may run only once, after construction.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class MemeContestActivity_ViewBinding implements Unbinder {
    private MemeContestActivity target;

    public MemeContestActivity_ViewBinding(MemeContestActivity target, View source) {
        // The source must contain every one of the six ids looked up below.
        this.target = target;

        target.tvContestDescr1 = ViewFinder.findRequiredViewAsType(source, R.id.tv_description_1, "field 'tvContestDescr1'", TextView.class);
        target.ivContestLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_contest_logo, "field 'ivContestLogo'", ImageView.class);
        target.tvRules = ViewFinder.findRequiredViewAsType(source, R.id.tv_rules, "field 'tvRules'", TextView.class);
        target.btnCancel = ViewFinder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.btnAgree = ViewFinder.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", Button.class);
        // rootView is looked up without a type and stays a plain View.
        target.rootView = ViewFinder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        MemeContestActivity target = this.target;
        // A repeated call throws instead of clearing a target that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvContestDescr1 = null;
        target.ivContestLogo = null;
        target.tvRules = null;
        target.btnCancel = null;
        target.btnAgree = null;
        target.rootView = null;
    }
}
