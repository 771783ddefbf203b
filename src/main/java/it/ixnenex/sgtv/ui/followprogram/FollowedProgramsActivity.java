/*
 * Hosts the followed-programs screen. Through the Base overrides it supplies a new presenter, a
 * view that is the inflated FollowedProgramsLayout, and a typed way to attach one to the other. On
 * creation it either requests access or, when content is unavailable, shows a dialog that closes
 * the activity. A program click opens a FollowProgramController, and follow changes reported back
 * are applied to the list, updating or removing the entry. The latest controller also receives
 * configuration changes and is released on destroy.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.BaseMvpActivity;
import unnamed.BasePresenter;
import unnamed.DataManager;
import unnamed.FollowProgramController;
import unnamed.FollowedProgram;
import unnamed.FollowedProgramsPresenter;
import unnamed.FollowedProgramsView;

public class FollowedProgramsActivity extends BaseMvpActivity implements FollowedProgramsLayout.ProgramCallback {

    /**
     * Class name used as the image request tag for the list.
     */
    private static final String logTag = FollowedProgramsActivity.class.getSimpleName();

    @BindView(R.id.followed_programs)
    FollowedProgramsLayout followedProgramsLayout;

    private FollowProgramController followController;

    // <editor-fold desc="Base">

    @Override
    public BasePresenter getPresenter() {
        // Builds a new presenter on each call, from an ActivityHost for this activity and the
        // DataManager instance.
        return createPresenter();
    }

    @Override
    public Object getView() {
        // Each call sets the content view again and rebinds the fields.
        return createViewLayout();
    }

    @Override
    public void attachView(BasePresenter presenter, Object view) {
        // Casts to the concrete types, so any other objects passed here throw ClassCastException.
        attachPresenter((FollowedProgramsPresenter) presenter, (FollowedProgramsView) view);
    }

    // </editor-fold>

    // <editor-fold desc="Lifecycle">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without access, 8101 is the request code that onActivityResult checks later; with access
        // but no content, the activity finishes once the dialog is dismissed.
        if (!checkAccess()) {
            requestAccess(8101);
        }
        else if (!isContentAvailable()) {
            showUnavailableDialog(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface self) {
                    finish();
                }
            });
        }
    }

    @Override
    public AppScreen.AppSection getScreenType() {
        return AppScreen.AppSection.follows;
    }

    // </editor-fold>

    // <editor-fold desc="bind">

    public void attachPresenter(FollowedProgramsPresenter presenter, FollowedProgramsView view) {
        presenter.attachView(view);
    }

    protected FollowedProgramsPresenter createPresenter() {
        return new FollowedProgramsPresenter(new ActivityHost(this), DataManager.getInstance(this));
    }

    protected FollowedProgramsView createViewLayout() {
        // Content view and binding must come before the calls below, because
        // followedProgramsLayout is set only by bind.
        setContentView(R.layout.activity_followed_programs);
        ButterKnife.bind(this, this);

        setupToolbar();

        setTitle(R.string.fp_programs);

        initNavigation();

        // The tag reaches the adapter only because inflation above has already run the layout's
        // onFinishInflate, which creates the adapter.
        followedProgramsLayout.setPicassoTag(getPicassoTag());
        followedProgramsLayout.setCallback(this);

        return followedProgramsLayout;
    }

    // </editor-fold>

    @Override
    public String getPicassoTag() {
        return logTag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The controller exists only after a program has been clicked, hence the null check.
        if (followController != null)
            followController.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(followController != null)
            followController.release();
    }

    /**
     * A retry from the list's error state asks the presenter to load the programs again.
     */
    @Override
    public void retryLoad(RecyclerLceFrameLayout<List<FollowedProgram>> lceFrameLayout) {
        ((FollowedProgramsPresenter)presenter).loadPrograms();
    }

    @Override
    public void onProgramClick(FollowedProgram program) {

        // Each click makes a new controller and replaces the field, so configuration changes and
        // release reach only the latest one.
        followController = new FollowProgramController(this);
        followController.setListener(new FollowProgramController.Listener() {
            @Override
            public void onResult(int requestCode, int resultCode) { }

            @Override
            public void onFollowChanged(boolean completed, boolean cancelled, FollowedProgram followedProgram, String unfollowedProgramId) {

                // A cancelled change leaves the list as it is; a program means it was followed or
                // updated, and no program means the given id was unfollowed.
                if (!cancelled) {

                    if (followedProgram != null) {
                        // Program followed or updated
                        followedProgramsLayout.updateProgram(followedProgram);
                    }
                    else {
                        // Program unfollowed
                        followedProgramsLayout.removeProgram(unfollowedProgramId);
                    }
                }
            }
        });

        followController.show(null, program);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The activity finishes on every result except request code 8101 with result code 771,
        // including results for any other request.
        if (requestCode != 8101 || resultCode != 771) {
            finish();
        }
    }
}
