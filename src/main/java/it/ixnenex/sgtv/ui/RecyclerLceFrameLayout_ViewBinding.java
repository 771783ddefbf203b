/*
 * Binds recyclerView, loader and errorLayout of a RecyclerLceFrameLayout by id under a source
 * view, and nulls them in unbind. loader uses the untyped lookup because its field is a plain
 * View.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.ixnenex.sgtv.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public class RecyclerLceFrameLayout_ViewBinding implements Unbinder {
    /**
     * Raw type, so one binding class serves the layout whatever its element type T; a second
     * unbind throws.
     */
    private RecyclerLceFrameLayout target;

    public RecyclerLceFrameLayout_ViewBinding(RecyclerLceFrameLayout target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loader = ViewFinder.findRequiredView(source, R.id.lce_loader_view, "field 'loader'");
        target.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    }

    @Override
    public void unbind() {
        RecyclerLceFrameLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loader = null;
        target.errorLayout = null;
    }
}
