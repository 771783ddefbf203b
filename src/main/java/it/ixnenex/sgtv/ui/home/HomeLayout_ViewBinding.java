/*
 * Fills HomeLayout's recyclerView from the inflated views and nulls it on unbind; a second unbind
 * throws IllegalStateException, because the target is cleared first.
 */
package it.ixnenex.sgtv.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomeLayout_ViewBinding implements Unbinder {
    private HomeLayout target;

    public HomeLayout_ViewBinding(HomeLayout target, View source) {
        this.target = target;

        // Runs when ButterKnife.bind is called in onFinishInflate.
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.rv_main_recycler, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
