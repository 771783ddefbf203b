package unnamed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's click listener (one click per frame) under the name the bindings use. */
public abstract class BoundClickListener extends DebouncingOnClickListener {
    @Override
    public void doClick(View v) {
        onViewClicked(v);
    }

    public abstract void onViewClicked(View v);
}
