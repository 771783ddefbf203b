/*
 * Screen for a logged-in user's account settings, built from a UserSettingsPresenter and a
 * UserSettingsLayout that getPresenter, getView and attachView create and join. The layout reports
 * row clicks back here through UserSettingsCallback, and the activity then opens other screens,
 * logs out or shows a nickname dialog. Confirming that dialog asks the presenter to save the
 * nickname. The presenter's answer reaches the layout's onNicknameSaved, which forwards it to
 * onNicknameSaved here. On success the nickname is stored and the dialog closed; on failure an
 * error is shown on the input.
 */
package it.ixnenex.sgtv.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.favorites.FavoritesActivity;
import it.ixnenex.sgtv.ui.followprogram.FollowedProgramsActivity;
import it.ixnenex.sgtv.ui.sgtv.SGTVChangePasswordActivity;

import unnamed.ActivityHost;
import unnamed.ApiResult;
import unnamed.AppScreen;
import unnamed.BasePresenter;
import unnamed.BasePresenterActivity;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.FavoritesPreferences;
import unnamed.ServiceProvider;
import unnamed.UserSettingsPresenter;
import unnamed.ViewUtils;

public class UserSettingsActivity extends BasePresenterActivity implements UserSettingsLayout.UserSettingsCallback
{
    private static final String TAG = UserSettingsActivity.class.getSimpleName();
    // Stuffs
    @BindView(R.id.layout_user_settings)
    UserSettingsLayout userSettingsLayout;
    /**
     * The nickname input inside the open dialog; it is null whenever no dialog is shown, which
     * makes showPasswordError do nothing.
     */
    private EditText passwordInput;
    // Data
    private ChoiceDialog dialog;
    private UserSettingsPresenter presenter;
    // Stuffs
    private Unbinder unbinder;
    /**
     * Clears any error shown on the input as soon as its text is edited; it is added when the
     * dialog opens and removed in dismissDialog.
     */
    private final TextWatcher passwordWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
            if (passwordInput != null && passwordInput.getError() != null) {
                passwordInput.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };

    @Override
    public BasePresenter getPresenter()
    {
        // Builds a new presenter on each call and stores it in the presenter field, replacing any
        // earlier one.
        return this.createPresenter();
    }

    @Override
    public Object getView()
    {
        return this.createLayout();
    }

    @Override
    public void attachView(BasePresenter presenter, Object view)
    {
        this.attachLayout((UserSettingsPresenter)presenter, (UserSettingsLayout)view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initToolbar();

        enableHomeAsUp();

        setTitle(2131820582);
        // A user who is not logged in cannot use this screen, so the activity finishes right away.
        if (!isUserLogged()) {
            finish();
        }
    }

    @Override
    public AppScreen.AppSection getScreen()
    {
        return AppScreen.AppSection.user_area;
    }

    public void attachLayout(UserSettingsPresenter presenter, UserSettingsLayout view)
    {
        presenter.attachView(view);
    }

    protected UserSettingsPresenter createPresenter()
    {
        this.presenter = new UserSettingsPresenter(new ActivityHost(this), FavoritesPreferences.from(this),
                ServiceProvider.from(getApplicationContext()));
        return this.presenter;
    }

    protected UserSettingsLayout createLayout()
    {
        // The content view must be set before binding, because binding looks up views in it; the
        // callback then routes the layout's row clicks to this activity.
        this.setContentView(2131492933);
        this.unbinder = ButterKnife.bind(this);
        this.userSettingsLayout.setCallback(this);
        return this.userSettingsLayout;
    }

    @Override
    public String getLogTag()
    {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Closes both the activity's nickname dialog and the layout's verification dialog when the
        // screen stops.
        dismissDialog();
        if (this.userSettingsLayout != null) {
            this.userSettingsLayout.dismissDialog();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releasing the layout unbinds its own views and closes its dialog before the activity's
        // bindings are cleared.
        this.userSettingsLayout.release();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onNicknameClick()
    {
        // The input starts with the stored nickname. Focus changes and edits clear a shown error.
        // Confirm validates and submits, while cancel and dismiss both clear the dialog state.
        View content = LayoutInflater.from(this).inflate(2131492976, null);
        this.passwordInput = content.findViewById(R.id.tv_nickname);
        this.passwordInput.setText(ViewUtils.getNickname(this));
        this.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                passwordInput.setError(null);
            }
        });
        this.passwordInput.addTextChangedListener(passwordWatcher);
        this.dialog = DialogFactory.builder(this).setView(content).setCancelable(true)
                .setTitle(getString(2131820661))
                .setPositiveButton(getString(2131820660), (di, i) -> onPasswordDialogConfirm(di, i))
                .setNegativeButton(getString(2131820571), (di, i) -> onDialogCancel(di, i))
                .setOnDismissListener(di -> onDialogDismiss(di)).create();
        this.dialog.show();
    }

    private void onPasswordDialogConfirm(DialogInterface di, int i)
    {
        // An empty nickname is rejected here with an error message, and no request is made.
        if (this.passwordInput.getText().length() == 0) {
            showPasswordError(getString(2131820901));
            return;
        }
        this.presenter.changeNickname(this.passwordInput.getText().toString());
    }

    private void onDialogCancel(DialogInterface di, int i)
    {
        this.dismissDialog();
    }

    private void onDialogDismiss(DialogInterface di)
    {
        dismissDialog();
    }

    @Override
    public void onChangePasswordClick()
    {
        startWithAnimation(new Intent(this, SGTVChangePasswordActivity.class));
    }

    @Override
    public void onBouquetsPreferencesClick()
    {
        startWithAnimation(new Intent(this, BouquetsPrefActivity.class));
    }

    @Override
    public void onFavoritesClick()
    {
        // Both the favorites and followed-programs screens require a network connection; without
        // one only an error is shown.
        if (!isNetworkAvailable()) {
            showNetworkError();
            return;
        }
        startWithAnimation(new Intent(this, FavoritesActivity.class));
    }

    @Override
    public void onFollowedProgramsClick()
    {
        if (!isNetworkAvailable()) {
            showNetworkError();
            return;
        }
        startWithAnimation(new Intent(this, FollowedProgramsActivity.class));
    }

    @Override
    public void onLogoutClick()
    {
        FavoritesPreferences.from(this).logout();
        // Preferences are logged out first, then result code 2_001 is set for the calling activity
        // before this one finishes.
        this.setResult(2_001);
        this.finish();
    }

    @Override
    public void onNicknameSaved(String nickname, boolean success, ApiResult error)
    {
        // On success the nickname is stored, the dialog closed and result code 2_002 set; the
        // activity stays open.
        if (success) {
            ViewUtils.saveNickname(this, nickname);
            this.dismissDialog();
            this.setResult(2_002);
            return;
        }
        // A taken nickname gets its own message. Invalid credentials, any other error or a missing
        // error all show the same generic message.
        if (error != null) {
            if (FavoritesPreferences.isInvalidCredentials(error.getError())) {
                showPasswordError(getString(2131820901));
            } else if (FavoritesPreferences.isNicknameTaken(error.getError())) {
                showPasswordError(getString(2131820985));
            } else {
                showPasswordError(getString(2131820901));
            }
        } else {
            showPasswordError(getString(2131820901));
        }
    }

    @Override
    public void onRetryClick()
    {
        if (this.presenter != null) {
            this.presenter.reload();
        }
    }

    // PRIVATE METHODS
    private void startWithAnimation(Intent intent)
    {
        // Every screen started through this method receives the extra ANIMATE_IN set to true.
        intent.putExtra("ANIMATE_IN", true);
        startActivity(intent);
    }

    /**
     * Detaches the watcher from the input before forgetting it, so the old input keeps no listener
     * from this activity.
     */
    private void dismissDialog()
    {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.dialog = null;

        if (this.passwordInput != null) {
            this.passwordInput.removeTextChangedListener(this.passwordWatcher);
        }
        this.passwordInput = null;
    }

    private void showPasswordError(String error)
    {
        // Shows the error only while the dialog and its input exist; after a dismiss the message
        // is dropped.
        if (this.dialog != null && this.passwordInput != null) {
            this.passwordInput.setError(error);
        }
    }
}
