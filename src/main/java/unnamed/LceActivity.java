package unnamed;

import android.os.Bundle;

/**
 * A screen whose content layout is bound to a view model. The view model is kept across a
 * configuration change (getRetainedViewModel gives it back to createViewModel) and released when
 * the screen goes for good.
 */
public abstract class LceActivity<VM, V> extends BaseActivity {
    protected VM viewModel;

    protected abstract VM createViewModel();

    protected abstract V bindLayout();

    public abstract void attachView(VM viewModel, V view);

    public abstract VM getViewModel();

    /** The view model that the layout's callbacks talk to. */
    public VM getPresenter() {
        return getViewModel();
    }

    @SuppressWarnings("unchecked")
    protected VM getRetainedViewModel() {
        return (VM) getRetained();
    }

    @Override
    public Object getController() {
        return viewModel;
    }

    /** onCreate of BaseActivity shows getLayoutId(); then the view model is made and bound. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel();
        attachView(viewModel, bindLayout());
    }

    @Override
    protected void onDestroy() {
        if (!isChangingConfigurations() && viewModel instanceof OnDemandViewModel) {
            ((OnDemandViewModel) viewModel).release();
        }
        super.onDestroy();
    }
}
