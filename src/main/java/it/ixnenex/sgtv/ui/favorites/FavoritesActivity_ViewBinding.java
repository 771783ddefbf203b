/*
 * Looks up each required view of a FavoritesActivity in the given source view by resource id,
 * casts it where a type is given, and stores it in the activity's fields; unbind later nulls those
 * same fields. All binding happens at once in the constructor, so the source must already hold
 * every id or the finder call fails for that field.
 */
package it.ixnenex.sgtv.ui.favorites;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class FavoritesActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a null value marks the bindings as released and makes any second unbind
     * throw rather than silently do nothing.
     */
    private FavoritesActivity target;

    public FavoritesActivity_ViewBinding(FavoritesActivity target, View source) {
        this.target = target;

        target.appBarLayout = ViewFinder.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
        target.spinner = ViewFinder.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.container = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.saveButton = ViewFinder.findRequiredViewAsType(source, R.id.button, "field 'saveButton'", TextView.class);
        target.saveContainer = ViewFinder.findRequiredView(source, R.id.saveContainer, "field 'saveContainer'");
        target.saveProgressBar = ViewFinder.findRequiredView(source, R.id.saveProgressBar, "field 'saveProgressBar'");
    }

    @Override
    public void unbind() {
        FavoritesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Released before the activity fields are cleared, so the null check above catches every
        // later call.
        this.target = null;

        target.appBarLayout = null;
        target.spinner = null;
        target.progressBar = null;
        target.container = null;
        target.saveButton = null;
        target.saveContainer = null;
        target.saveProgressBar = null;
    }
}
