/*
 * Binds CastLayout's cast list view by id into its castRecyclerView field and clears it on unbind.
 * A second unbind throws IllegalStateException because target is already null.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class CastLayout_ViewBinding implements Unbinder {
    private CastLayout target;

    public CastLayout_ViewBinding(CastLayout target, View source) {
        this.target = target;

        target.castRecyclerView = ViewFinder.findRequiredView(source, R.id.cast_recycler_view, "field 'castRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CastLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.castRecyclerView = null;
    }
}
