/*
 * Ties the followed-programs list to DataManager: attaching the view starts a load, loadPrograms
 * can be called again to reload, and detaching disposes the running request.
 */
package unnamed;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Loads the user's followed programs into the list as soon as the list is attached. */
public class FollowedProgramsPresenter extends BasePresenter<FollowedProgramsView> {
    private final ActivityHost host;
    private final DataManager dataManager;
    private Disposable loading;

    public FollowedProgramsPresenter(ActivityHost host, DataManager dataManager) {
        this.host = host;
        this.dataManager = dataManager;
    }

    @Override
    public void attachView(FollowedProgramsView view) {
        super.attachView(view);
        loadPrograms();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (loading != null) {
            loading.dispose();
        }
    }

    public void loadPrograms() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        // Disposing the previous request first means only the latest load can reach the view, so
        // repeated reloads never show an older result.
        if (loading != null) {
            loading.dispose();
        }
        loading = dataManager.getFollowedPrograms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, this::onError);
    }

    private void onLoaded(List<FollowedProgram> programs) {
        // Results arriving after detach or while the host is inactive are dropped; an empty list
        // shows the empty state instead of the data.
        if (!isViewAttached() || !host.isActive()) {
            return;
        }
        if (programs.isEmpty()) {
            getView().showEmpty();
        } else {
            getView().showData(programs);
        }
    }

    private void onError(Throwable error) {
        if (isViewAttached() && host.isActive()) {
            getView().showError(error, true);
        }
    }
}
