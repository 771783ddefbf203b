/*
 * Looks up the five shared views of the content rows (progress bar, badge, title, "altro" button
 * and nested RecyclerView) by id and stores them on an OnDemandAdapter.OnDemandViewHolder. Each
 * lookup is a required one, so a missing or wrongly typed view fails at bind time. unbind nulls
 * every field and throws if bindings were already cleared.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class OnDemandAdapter$OnDemandViewHolder_ViewBinding implements Unbinder {
    private OnDemandAdapter.OnDemandViewHolder target;

    public OnDemandAdapter$OnDemandViewHolder_ViewBinding(final OnDemandAdapter.OnDemandViewHolder target, View source) {
        this.target = target;

        target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // The badge is bound as a plain View, without a type check, because only its background
        // colour and visibility are used.
        target.badge = ViewFinder.findRequiredView(source, R.id.badge, "field 'badge'");
        target.sectionName = ViewFinder.findRequiredViewAsType(source, R.id.sectionName, "field 'sectionName'", TextView.class);
        target.altro = ViewFinder.findRequiredViewAsType(source, R.id.altro, "field 'altro'", Button.class);
        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OnDemandAdapter.OnDemandViewHolder target = this.target;
        // A null target means unbind already ran once, so the second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.badge = null;
        target.sectionName = null;
        target.altro = null;
        target.recyclerView = null;
    }
}
