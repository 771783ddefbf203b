/*
 * Binds the list and the empty-results text of a FavoritesOrderLayout from the source view by id
 * and clears both on unbind. The target reference doubles as the still-bound flag: unbind nulls it
 * first, so calling unbind twice throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.favorites;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class FavoritesOrderLayout_ViewBinding implements Unbinder {
    private FavoritesOrderLayout target;

    public FavoritesOrderLayout_ViewBinding(FavoritesOrderLayout target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvNoResults = ViewFinder.findRequiredViewAsType(source, R.id.tv_no_results, "field 'tvNoResults'", TextView.class);
    }

    @Override
    public void unbind() {
        FavoritesOrderLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.tvNoResults = null;
    }
}
