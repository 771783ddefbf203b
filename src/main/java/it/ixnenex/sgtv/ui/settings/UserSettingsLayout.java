/*
 * An account-settings view that inflates its own content in every constructor, binds its children
 * and forwards row clicks to a UserSettingsCallback. As a BaseView it switches among a progress
 * bar, the settings container and an error layout, and each state method leaves exactly one of the
 * three visible. bindUser fills in the email and nickname, allows nickname editing only for a
 * verified email, and hides the password change for provider sign-ins. After the logout row is
 * clicked, later user data no longer updates the view.
 */
package it.ixnenex.sgtv.ui.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;

import unnamed.ApiResult;
import unnamed.AppLog;
import unnamed.BaseView;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.User;
import unnamed.UserProfile;

public class UserSettingsLayout extends FrameLayout implements View.OnClickListener, BaseView
{
    private static final String TAG = UserSettingsLayout.class.getSimpleName();
    // Stuffs
    private String nickname;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    View rlNickname;
    @BindView(R.id.rl_change_pwd)
    View rlChangePwd;
    @BindView(R.id.row_bouquets_preferences)
    RelativeLayout rowBouquetsPreferences;
    @BindView(R.id.rl_favorites)
    RelativeLayout rowFavorites;
    @BindView(R.id.rl_followed_programs)
    RelativeLayout rowFollowedPrograms;
    @BindView(R.id.rl_logout)
    View rlLogout;
    @BindView(R.id.settings_container)
    ScrollView settingsContainer;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.progress_bar)
    View progressBar;
    // Data
    private UserSettingsCallback callback;
    private Unbinder unbinder;
    /**
     * The email-verification notice, held so dismissDialog and release can close it.
     */
    private ChoiceDialog dialog;
    //Logout indicator
    private boolean loggedOut = false;

    @Override
    public void bindData(Object data)
    {
        // Entry point from the BaseView contract; data must be a User, or the cast throws
        // ClassCastException.
        this.bindUser((User)data);
    }

    public UserSettingsLayout(Context context)
    {
        super(context);
        this.initViews();
    }

    public UserSettingsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initViews();
    }

    public UserSettingsLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public UserSettingsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    private void initViews()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the attached root creates the child views before binding
        // runs on the next line.
        inflater.inflate(2131493201, this, true);
        this.unbinder = ButterKnife.bind(this);

        // Nickname editing stays disabled until bindUser sees a verified email.
        this.rlNickname.setEnabled(false);
        this.rlNickname.setOnClickListener(this);
        this.rlChangePwd.setOnClickListener(this);
        this.rowBouquetsPreferences.setOnClickListener(this);
        this.rowFavorites.setOnClickListener(this);
        this.rowFollowedPrograms.setOnClickListener(this);
        this.rlLogout.setOnClickListener(this);
        this.errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener()
        {
            @Override
            public void onRetry()
            {
                if (callback != null) {
                    callback.onRetryClick();
                }
            }
        });
    }

    public void dismissDialog()
    {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * After unbind the bound view fields are null, so bindUser and the state methods must not be
     * called afterwards.
     */
    public void release()
    {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = null;
    }

    public void setCallback(UserSettingsCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        // Without a callback every click is ignored, including logout, which then leaves loggedOut
        // false.
        if (this.callback == null) {
            return;
        }
        int id = v.getId();

        if (id == this.rlNickname.getId()) {
            this.callback.onNicknameClick();
        } else if (id == this.rlChangePwd.getId()) {
            this.callback.onChangePasswordClick();
        } else if (id == this.rowBouquetsPreferences.getId()) {
            this.callback.onBouquetsPreferencesClick();
        } else if (id == this.rowFavorites.getId()) {
            this.callback.onFavoritesClick();
        } else if (id == this.rowFollowedPrograms.getId()) {
            this.callback.onFollowedProgramsClick();
        } else if (id == this.rlLogout.getId()) {
            // The flag is set after the callback returns, and from then on bindUser leaves the
            // view unchanged.
            this.callback.onLogoutClick();
            //Logout indicator
            loggedOut = true;
        }
    }

    @Override
    public void showErrorState()
    {
        this.progressBar.setVisibility(GONE);
        this.settingsContainer.setVisibility(GONE);
        this.errorLayout.setVisibility(VISIBLE);
        // Unlike showError, this uses its own message and never offers a retry.
        this.errorLayout.showMessageRes(2131820739, false);
    }

    public void bindUser(User userResult)
    {
        //Don't update the view if it has been already logged out
        if (loggedOut) {
            return;
        }

        UserProfile user = userResult.getUser();
        // A guest, or a result without a profile, leads to the error state with retry turned off.
        if (userResult.isGuest() || user == null) {
            AppLog.warn(TAG, "invalid user loaded");
            this.showError(new Exception("invalid user loaded"), false);
            return;
        }

        this.progressBar.setVisibility(GONE);
        this.settingsContainer.setVisibility(VISIBLE);
        this.errorLayout.setVisibility(GONE);

        // Set user email
        this.tvEmail.setText(user.getEmail());

        // Set user nickname
        this.nickname = user.getNickname();
        this.tvNickname.setText(this.nickname);

        // Disable the nickname change if email is not verified
        if (!user.getEmailVerified()) {
            this.rlNickname.setEnabled(false);
            // This notice is built and shown each time bindUser runs with an unverified email; its
            // single button has no listener of its own.
            this.dialog = DialogFactory.builder(this.getContext()).setTitle(2131821327).setMessage(2131820574)
                    .setCancelable(true).setPositiveButton(2131821030, null).create();
            this.dialog.show();
        } else {
            this.rlNickname.setEnabled(true);
        }

        // Hide change password if the user signed in through a provider
        if (!TextUtils.isEmpty(user.getProvider())) {
            // A non-empty provider marks a sign-in through a provider, so the change-password row
            // is hidden and the email label gets a leading icon.
            this.rlChangePwd.setVisibility(GONE);
            this.tvEmail.setCompoundDrawablesWithIntrinsicBounds(2131623953, 0, 0, 0);
        }
    }

    @Override
    public void showLoading()
    {
        // showLoading and showRefreshing produce the same state, with only the progress bar
        // visible.
        this.progressBar.setVisibility(VISIBLE);
        this.settingsContainer.setVisibility(GONE);
        this.errorLayout.setVisibility(GONE);
    }

    @Override
    public void showRefreshing()
    {
        this.progressBar.setVisibility(VISIBLE);
        this.settingsContainer.setVisibility(GONE);
        this.errorLayout.setVisibility(GONE);
    }

    @Override
    public void showError(Throwable cause, boolean shouldRetry)
    {
        this.progressBar.setVisibility(GONE);
        this.settingsContainer.setVisibility(GONE);
        this.errorLayout.setVisibility(VISIBLE);
        // shouldRetry is passed through and decides whether the error layout offers a retry.
        this.errorLayout.showMessageRes(2131820808, shouldRetry);
    }

    @Override
    public void onNicknameSaved(String nickname, boolean success, ApiResult error)
    {
        // The label changes only on success, but the callback hears every outcome so the activity
        // can show an error or close its dialog.
        if (success) {
            this.nickname = nickname;
            this.tvNickname.setText(this.nickname);
        }
        if (this.callback != null) {
            this.callback.onNicknameSaved(nickname, success, error);
        }
    }

    /**
     * Implemented by the host activity. The click methods match rows in onClick, onRetryClick
     * comes from the error layout, and onNicknameSaved relays the presenter's result.
     */
    interface UserSettingsCallback
    {
        void onNicknameClick();

        void onChangePasswordClick();

        void onBouquetsPreferencesClick();

        void onFavoritesClick();

        void onFollowedProgramsClick();

        void onLogoutClick();

        void onRetryClick();

        void onNicknameSaved(String nickname, boolean success, ApiResult error);
    }
}
