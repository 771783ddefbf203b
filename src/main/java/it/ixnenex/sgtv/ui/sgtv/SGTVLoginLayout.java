/*
 * Acts as the login screen container. It starts on a mode chooser and slides between that chooser,
 * the email login form and the signup form. It implements the three child callbacks and the
 * LoginView interface, translating child events and login outcomes into calls on one LoginCallback
 * supplied by the host. The currentView and animating fields together ensure that only one
 * transition runs at a time. The host drives it from outside through menu, back-press, reset and
 * submit calls, and progress and error dialogs are kept in fields so that resetAll can close them.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import it.ixnenex.sgtv.R;

import unnamed.AnimationBuilder;
import unnamed.Animations;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.DimensionUtils;
import unnamed.LoginFailure;
import unnamed.LoginView;

public class SGTVLoginLayout extends FrameLayout implements LoginView, LoginModeChooseLayout.Callback , SGTVLoginEmailLayout.EmailCallback, SGTVSignupLayout.SignupCallback {
    private static final String logTag = SGTVLoginLayout.class.getSimpleName();
    /**
     * Tracks the view that is shown or sliding in. It is updated when a transition starts, not
     * when it ends.
     */
    private View currentView;

    private LoginModeChooseLayout modeChooseLayout;
    private SGTVLoginEmailLayout emailLayout;
    private SGTVSignupLayout signupLayout;

    private ProgressDialog progressDialog;
    private LoginCallback callback;
    private ChoiceDialog dialog;
    /**
     * The horizontal offset for slide animations, read once from DimensionUtils during inflation.
     */
    private int slideDistance;
    /**
     * True from an animation's onStart until its cleanup runs. While it is set, switchView ignores
     * requests and getLayoutMenu returns -1.
     */
    private boolean animating = false;

    public SGTVLoginLayout(Context context) {
        super(context);
    }

    public SGTVLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTVLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGTVLoginLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        slideDistance = DimensionUtils.getSlideDistance(getContext());
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // The children are inflated without a parent, so each must be attached with addView before
        // it is shown.
        modeChooseLayout = (LoginModeChooseLayout) inflater.inflate(R.layout.view_login_mode_choose, null, true);
        emailLayout = (SGTVLoginEmailLayout) inflater.inflate(R.layout.view_sgtv_login_email, null, true);
        signupLayout = (SGTVSignupLayout)inflater.inflate(R.layout.view_sgtv_signup,null,true);

        // The email form is hidden until switchView makes it visible at the end of its first
        // transition.
        emailLayout.setVisibility(GONE);

        // Only the chooser starts attached. The other two are added by switchView and removed
        // again after they slide out.
        addView(currentView = modeChooseLayout);

        modeChooseLayout.setCallback(this);
        emailLayout.setCallback(this);
        signupLayout.setCallback(this);

    }

    @Override
    public void showProgress(boolean forceProgress) {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // spinners.
        if(progressDialog == null || !progressDialog.isShowing()) {
            // forceProgress true selects the login message and false selects the signup message.
            int message = forceProgress ? R.string.login_data : R.string.signup_data;
            progressDialog = DialogFactory.createProgress(getContext(), getContext().getString(message), false);
            progressDialog.show();
        }
    }

    @Override
    public void onDialogCancelled() {
        dismissProgress();
    }

    /**
     * Closes the spinner and reports to the host as a login result with the same flags.
     */
    @Override
    public void onLoginError(boolean fbLogin, boolean loginPerformed, Throwable throwable) {

        dismissProgress();
        if (callback != null) {
            callback.onLoginResult(fbLogin, loginPerformed);
        }
    }

    @Override
    public void onLoginResult(boolean fbLogin, boolean loginPerformed) {
        // The toast depends on the flags: fbLogin true shows login_complete; otherwise
        // loginPerformed false shows password_not_compatible, and true shows email_not_valid.
        if(fbLogin) {
            Toast.makeText(getContext(),R.string.login_complete,Toast.LENGTH_SHORT).show();
        }
        else {
            if(!loginPerformed) {
                Toast.makeText(getContext(),R.string.password_not_compatible,Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getContext(),R.string.email_not_valid,Toast.LENGTH_SHORT).show();
            }
        }

        // Also closes any password-recovery dialog left open on the email form.
        if (emailLayout != null) {
            emailLayout.dismissDialog();
        }
    }



    @Override
    public void onNicknameAvailable(String nickname) { signupLayout.setAvailableNicknameFound(nickname); }

    @Override
    public void onLoginFailed(LoginFailure.FailureReason reason) {
        dismissProgress();
        // A missing email on a social login sends the user to the signup form instead of reporting
        // a failure.
        if (reason == LoginFailure.FailureReason.FB_MISSING_EMAIL) {
            switchView(signupLayout);
        } else {
            if (callback != null) {
                callback.onLoginFailed(reason);
            }
        }
    }

    @Override
    public void onModeSelected(int menu) {
        switch (menu) {
            case R.id.btnLoginEmail:
                switchView(emailLayout);
                break;
            // The btnLoginFb choice is reported to the host as onSkipRequested.
            case R.id.btnLoginFb:
                if (callback != null) {
                    callback.onSkipRequested();
                }
                break;
            case R.id.btnRegisterEmail:
                switchView(signupLayout);
        }
    }

    @Override
    public void onSkipped() {
        if (callback != null) {
            callback.onAnonymousLoginRequested();
        }

    }

    /**
     * The following overrides pass child events to the host callback unchanged, or under its own
     * method name.
     */
    @Override
    public void onLoginRequested(String email, String password, boolean isSocialLogin) {
        if(callback != null) {
            callback.onEmailLoginRequested(email,password,isSocialLogin);
        }
    }

    @Override
    public void onPasswordRecoveryRequested(String email) {
        if(callback != null) {
            callback.onEmailChecked(email);
        }
    }

    @Override
    public void onLoginValidated() {
        if(callback != null) {
            callback.hideKeyboard();
        }
    }

    @Override
    public void onSignupSubmitted(String email, String password, String gender, String birthYear, String nickname) {
        if (callback != null) {
            callback.onSignupRequested(email,password,gender,birthYear,nickname);
        }
    }

    @Override
    public void onEmailFocusLost(String email) {
        if(callback != null) {

            callback.onSignupEmailChecked(email);
        }

    }

    /**
     * Requests are dropped while a transition runs. Otherwise the outgoing form is cleared, the
     * target is attached and slid in from slideDistance to 0, and the previous view is slid out
     * from 0 to slideDistance, each over 700 ms. The cleanup step then detaches the previous view.
     */
    private void switchView(View target) {
        if (animating) {
            return;
        }

        View currentView = this.currentView;
        if (currentView instanceof SGTVLoginEmailLayout) {
            ((SGTVLoginEmailLayout) currentView).clearFields();
        }
        else if(currentView instanceof SGTVSignupLayout) {
            ((SGTVSignupLayout) currentView).clearFields();
        }

        this.currentView = target;
        addView(target);
        final SGTVLoginLayout layout = this;
        AnimationBuilder.of(target)
                .translation(slideDistance, 0.0f)
                .duration(700)
                .interpolator(new AnticipateOvershootInterpolator())
                .then(currentView)
                .translation(0.0f, slideDistance)
                .duration(700)
                .interpolator(new AnticipateOvershootInterpolator())
                .onStart(() -> layout.beginTransition())
                .onCleanup(createCleanupAction(currentView))
                .start();
        // Made visible after the animation starts, which is what reveals the email form that was
        // hidden at inflation.
        target.setVisibility(VISIBLE);
    }

    private void beginTransition() {
        animating = true;

        if (callback != null) {
            callback.onTransitionStateChanged();
        }
    }

    /**
     * Captures the outgoing view now, because currentView already points at the target by the time
     * cleanup runs.
     */
    private Animations.OnCleanup createCleanupAction(View previousView) {
        final SGTVLoginLayout layout = this;
        return () -> layout.finishTransition(previousView);
    }

    private void finishTransition(View previousView) {
        removeView(previousView);
        animating = false;
        if (callback != null) {
            callback.onTransitionStateChanged();
        }
    }

    /**
     * From either form, back starts a slide to the chooser and returns false. On the chooser the
     * result is true only when the chooser's own handler returns true. Any other case returns
     * false.
     */
    public boolean handleBackPressed() {
        View currentView = this.currentView;
        if (currentView instanceof SGTVLoginEmailLayout || currentView instanceof SGTVSignupLayout ) {
                switchView(modeChooseLayout);
                return false;

        } else if (currentView instanceof LoginModeChooseLayout && !((LoginModeChooseLayout) currentView).handleBackPressed()) {
            return false;
        }
        return this.currentView instanceof LoginModeChooseLayout;
    }

    /**
     * Returns a menu resource only for a form that is settled. During animation or on the chooser
     * it returns -1.
     */
    public int getLayoutMenu() {
        if (!animating) {
            View currentView = this.currentView;
            if (currentView instanceof SGTVLoginEmailLayout) {
                return R.menu.menu_login_sgtv_email;
            }else if (currentView instanceof SGTVSignupLayout) {
                return R.menu.menu_login_signup_sgtv;
            }
        }
        return -1;
    }

    /**
     * The dialog is only dismissed, not cleared, so showProgress can check isShowing on the same
     * instance later.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes every dialog this layout or its children may hold. The signup pickers are only closed
     * if the signup form is the current view.
     */
    public void resetAll() {
        if (emailLayout != null) {
            emailLayout.dismissDialog();
        }
        if (modeChooseLayout != null) {
            modeChooseLayout.hideSkipDialog();
        }
        dismissProgress();
        progressDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        if(currentView instanceof SGTVSignupLayout) {
            ((SGTVSignupLayout) currentView).dismissDialogs();
        }
    }

    public void submitEmailLogin() {
        if (emailLayout != null) {
            emailLayout.attemptLogin();
        }
    }

    public void submitSignup() {
        if(signupLayout != null) {
            signupLayout.submit();
        }
    }

    /**
     * The dialog cannot be cancelled, so the host's dismiss listener runs only after the user
     * presses OK or after resetAll dismisses it.
     */
    public void showErrorDialog(DialogInterface.OnDismissListener client) {
        dialog = DialogFactory.create(getContext())
                .setTitle(R.string.service_error)
                .setMessage(R.string.service_error_description)
                .setOnDismissListener(client)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public void resetModeChooser() {
        if (modeChooseLayout != null) {
            modeChooseLayout.showSkipLogin();
        }
    }

    public void refreshModeChooser() {
        View currentView = this.currentView;
        if (currentView instanceof LoginModeChooseLayout) {
            ((LoginModeChooseLayout) currentView).enableClicks();
        }
    }

    /**
     * Implemented by the host. Every call into it is null-checked.
     */
    interface LoginCallback {
        void hideKeyboard();

        void onTransitionStateChanged();

        void onSkipRequested();

        void onAnonymousLoginRequested();

        void onLoginFailed(LoginFailure.FailureReason reason);

        void onSignupRequested(String email,String password,String gender,String birthYear,String nickname);

        void onEmailLoginRequested(String email, String password, boolean isSocialLogin);

        void onLoginResult(boolean isSignup, boolean hasLoggedIn);

        void onEmailChecked(String email);

        void onSignupEmailChecked(String email);
    }
}
