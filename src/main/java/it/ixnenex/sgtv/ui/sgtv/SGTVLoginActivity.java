/*
 * Hosts SGTVLoginLayout and connects it to a LoginPresenter built from preferences, configuration
 * and an ActivityHost. The layout reports user actions through LoginCallback methods that forward
 * to the presenter. Results return through onLoginResult and onLoginFailed, which either show a
 * message or finish with result code 771 or 772. onSkipRequested starts a Facebook login. It
 * lazily creates a CallbackManager and a callback, logs out, and requests public_profile and
 * email. onActivityResult feeds the outcome back to that callback, which hands the token to the
 * presenter once email is granted. Back handling and menu content are decided by the layout.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.R;

import unnamed.ActivityHost;
import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseMvpActivity;
import unnamed.BasePresenter;
import unnamed.ConfigurationRepository;
import unnamed.FavoritesPreferences;
import unnamed.LoginFailure;
import unnamed.LoginPresenter;
import unnamed.LoginView;

public class SGTVLoginActivity extends BaseMvpActivity implements SGTVLoginLayout.LoginCallback
{
	private static final String TAG = SGTVLoginActivity.class.getSimpleName();
	
	@BindView(R.id.login_layout)
	SGTVLoginLayout loginLayout;
	
	/**
	 * Read from the ARG_WELCOME_MODE extra in onCreate. It stays false when the extra is absent.
	 */
	private boolean welcomeMode;
	
	/**
	 * Both are created together on the first onSkipRequested and reused afterwards. Until then
	 * callbackManager is null, and onActivityResult forwards nothing.
	 */
	private CallbackManager callbackManager;
	private FacebookCallback<LoginResult> loginCallback;
	/**
	 * Created along with the presenter and shared with it. onSkipRequested also uses it to check
	 * connectivity.
	 */
	private ActivityHost networkHelper;
	
	private LoginPresenter presenter;
	
	@NonNull
	@Override
	public BasePresenter createPresenter()
	{
		return createPresenterInstance();
	}
	
	@NonNull
	@Override
	public Object createView()
	{
		return createViewInstance();
	}
	
	@Override
	public void attachView(@NonNull final BasePresenter presenter, @NonNull final Object view)
	{
		bindView((LoginPresenter) presenter, (LoginView) view);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			welcomeMode = extras.getBoolean("ARG_WELCOME_MODE", false);
		}
		initToolbar();
		enableBackNavigation();
		setToolbarTitle(getString(R.string.log_in));
		if (welcomeMode)
		{
			loginLayout.resetModeChooser();
		}
	}
	
	public void bindView(@NonNull LoginPresenter presenter, @NonNull LoginView view)
	{
		presenter.attach(view);
	}
	
	@NonNull
	protected LoginPresenter createPresenterInstance()
	{
		networkHelper = new ActivityHost(this);
		presenter = new LoginPresenter(FavoritesPreferences.getInstance(this), ConfigurationRepository.getInstance(this), networkHelper);
		return presenter;
	}
	
	@NonNull
	protected LoginView createViewInstance()
	{
		setContentView(R.layout.activity_sgtv_login);
		// Binding must come before setCallback, because loginLayout is null until bind fills it.
		ButterKnife.bind(this);
		loginLayout.setCallback(this);
		return loginLayout;
	}
	
	@NonNull
	@Override
	public String getLogTag()
	{
		return TAG;
	}
	
	@Override
	public void onBackPressed()
	{
		// The layout decides: true lets the normal back behaviour run, false means it handled the
		// press itself.
		final boolean handled = loginLayout.handleBackPressed();
		if (handled)
		{
			super.onBackPressed();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if (loginLayout != null)
		{
			loginLayout.resetAll();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		if (loginLayout != null)
		{
			// -1 means the layout's current state has no menu. The menu is rebuilt whenever
			// onTransitionStateChanged invalidates it.
			final int menuId = loginLayout.getLayoutMenu();
			if (menuId != -1)
			{
				getMenuInflater().inflate(menuId, menu);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@NonNull
	@Override
	public AppScreen.AppSection getScreen()
	{
		return AppScreen.AppSection.login_signup;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_login:
			// Both action items hand off to the layout, which calls back into
			// onEmailLoginRequested or onSignupRequested.
			loginLayout.submitEmailLogin();
			return true;
		case R.id.action_signup:
			loginLayout.submitSignup();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null)
		{
			// Forwarding here is how a Facebook login result reaches loginCallback.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onTransitionStateChanged()
	{
		invalidateOptionsMenu();
	}
	
	@Override
	public void onEmailLoginRequested(final String email, final String password, final boolean keepLogged)
	{
		AppLog.d(TAG, "Trying to login in to SGTV with email: " + email);
		presenter.login(email, password, keepLogged);
	}
	
	@Override
	public void onEmailChecked(final String email)
	{
		presenter.checkEmail(email);
	}
	
	@Override
	public void hideKeyboard()
	{
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (getCurrentFocus() != null)
		{
			final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	@Override
	public void onLoginResult(final boolean success, final boolean showResultDialog)
	{
		// A failed result only shows a message; the activity stays open.
		if (!success)
		{
			showMessage(getString(R.string.email_verification_error));
			return;
		}
		if (!showResultDialog)
		{
			// Finishes with 771 directly. With a result dialog it finishes with 772 once the
			// dialog callback runs, and does nothing if loginLayout is null.
			setResult(771);
			finish();
		} else if (loginLayout != null)
		{
			loginLayout.showErrorDialog(dialog -> {
				setResult(772);
				finish();
			});
		}
	}
	
	@Override
	public void onSignupRequested(final String email, final String password, final String name, final String surname, final String nickname)
	{
		presenter.register(email, password, name, surname, nickname);
	}
	
	@Override
	public void onSignupEmailChecked(final String email)
	{
		presenter.checkSignupEmail(email);
	}
	
	@Override
	public void onLoginFailed(final LoginFailure.FailureReason reason)
	{
		// Unlisted reasons fall back to the same message that onLoginResult shows on failure.
		int messageId;
		switch (reason)
		{
		case USER_ALREADY_REGISTERED:
			messageId = R.string.error_already_registered;
			break;
		case PASSWORD_POLICY:
			messageId = R.string.error_password_policy;
			break;
		case INVALID_NICKNAME:
			messageId = R.string.error_invalid_nickname;
			break;
		case NICKNAME_ALREADY_USED:
			messageId = R.string.error_registered_nickname;
			break;
		default:
			messageId = R.string.email_verification_error;
			break;
		}
		showMessage(getString(messageId));
	}
	
	@Override
	public void onSkipRequested()
	{
		// Offline, no Facebook flow starts; the chooser is only refreshed.
		final boolean hasInternet = networkHelper.isAvailable();
		if (!hasInternet)
		{
			refreshModeChooser();
			return;
		}
		// The callback is registered with LoginManager only once, so repeated calls reuse it.
		if (loginCallback == null)
		{
			callbackManager = CallbackManager.Factory.create();
			loginCallback = new FacebookCallback<LoginResult>()
			{
				@Override
				public void onSuccess(final LoginResult loginResult)
				{
					refreshModeChooser();
					// The token goes to the presenter only when email is among the granted
					// permissions.
					final boolean fbProfileReceived = loginResult.getAccessToken().getPermissions().contains("email");
					if (fbProfileReceived)
					{
						presenter.loginWithFacebook(loginResult.getAccessToken().getToken());
					} else
					{
						// True when email was declined. Passing it as emailIsMissing with
						// profileIsMissing false re-requests just ["email"].
						final boolean grantedEmail = loginResult.getAccessToken().getDeclinedPermissions().contains("email");
						requestFacebookPermissions(false, grantedEmail);
					}
				}
				
				@Override
				public void onCancel()
				{
					refreshModeChooser();
				}
				
				@Override
				public void onError(final FacebookException error)
				{
					AppLog.e(TAG, "Login with facebook error", error);
					// Offline errors are only logged: no message is shown and the chooser is not
					// refreshed.
					if (!networkHelper.isAvailable())
					{
						return;
					}
					showMessage(getString(R.string.error_background_messsage));
					refreshModeChooser();
				}
			};
			LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
		}
		
		FacebookSdk.fullyInitialize();
		// Logging out first makes the permission request start without an existing Facebook
		// session.
		LoginManager.getInstance().logOut();
		// The first request asks for both permissions: ["public_profile", "email"].
		requestFacebookPermissions(true, true);
	}
	
	@Override
	public void onAnonymousLoginRequested()
	{
		// Closes the activity without setting a result code.
		finish();
	}
	
	private void requestFacebookPermissions(final boolean profileIsMissing, final boolean emailIsMissing)
	{
		// Each flag adds one permission, so both true gives two entries and both false an empty
		// list.
		final List<String> permissions = new ArrayList<>();
		if (profileIsMissing)
		{
			permissions.add("public_profile");
		}
		if (emailIsMissing)
		{
			permissions.add("email");
		}
		LoginManager.getInstance().logInWithReadPermissions(this, permissions);
	}
	
	private void refreshModeChooser()
	{
		if (loginLayout != null)
		{
			loginLayout.refreshModeChooser();
		}
	}
}
