/*
 * Hosts the change-password screen inside the base MVP activity, supplying it a
 * ChangePasswordPresenter and an SGTVChangePasswordLayout to attach together. createViewInstance
 * inflates the screen, binds the layout and registers this activity as its listener. The save menu
 * item asks the layout to validate the form. A valid form comes back through onSubmit and goes on
 * to the presenter. Once the presenter reports success to the layout, onSuccess closes the
 * activity.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import unnamed.BaseMvpActivity;
import unnamed.BasePresenter;
import unnamed.ChangePasswordPresenter;
import unnamed.FavoritesPreferences;
import unnamed.ServiceProvider;

public class SGTVChangePasswordActivity extends BaseMvpActivity implements SGTVChangePasswordLayout.Listener
{
	
	private static final String TAG = SGTVChangePasswordActivity.class.getSimpleName();
	
	@BindView(R.id.change_password_layout)
	SGTVChangePasswordLayout changePasswordLayout;
	
	private Unbinder unbinder;
	/**
	 * Assigned in createPresenterInstance. onSubmit dereferences it without a null check.
	 */
	private ChangePasswordPresenter presenter;
	
	@Override
	@NonNull
	public BasePresenter createPresenter()
	{
		return createPresenterInstance();
	}
	
	@Override
	@NonNull
	public Object createView()
	{
		return createViewInstance();
	}
	
	@Override
	public void attachView(@NonNull final BasePresenter presenter, @NonNull final Object view)
	{
		// The casts only hold if the objects came from createPresenterInstance and
		// createViewInstance.
		bindView((ChangePasswordPresenter) presenter, (SGTVChangePasswordLayout) view);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initToolbar();
		setTitle(R.string.change_password);
		enableBackNavigation();
	}
	
	@NonNull
	@Override
	public AppScreen.AppSection getScreen()
	{
		return AppScreen.AppSection.change_password;
	}
	
	public void bindView(@NonNull ChangePasswordPresenter presenter, @NonNull SGTVChangePasswordLayout view)
	{
		presenter.attach(view);
	}
	
	@NonNull
	protected ChangePasswordPresenter createPresenterInstance()
	{
		presenter = new ChangePasswordPresenter(FavoritesPreferences.getInstance(this), ServiceProvider.getInstance(getApplicationContext()));
		return presenter;
	}
	
	@NonNull
	protected SGTVChangePasswordLayout createViewInstance()
	{
		setContentView(R.layout.activity_sgtv_change_password);
		// The unbinder is kept so onDestroy can release the bound field.
		unbinder = ButterKnife.bind(this);
		// Without this registration the layout would validate input but never reach onSubmit or
		// onSuccess.
		changePasswordLayout.setCallback(this);
		return changePasswordLayout;
	}
	
	@Override
	@NonNull
	public String getLogTag()
	{
		return TAG;
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			// The toolbar home/up button simply closes the screen.
			finish();
			return true;
		}
		if (item.getItemId() == R.id.action_save)
		{
			hideKeyboard();
			// Only starts validation; the presenter is called later, from onSubmit, if the fields
			// pass.
			changePasswordLayout.submitPasswordChange();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// dismissProgress closes any open progress dialog and also unbinds the layout's own views.
		changePasswordLayout.dismissProgress();
		if (unbinder != null)
		{
			unbinder.unbind();
		}
	}
	
	@Override
	public void onSubmit(final String currentPassword, final String newPassword)
	{
		// The keyboard is hidden here as well because the IME Done action submits without going
		// through the save menu item.
		hideKeyboard();
		presenter.changePassword(currentPassword, newPassword);
	}
	
	@Override
	public void onSuccess()
	{
		// The layout has already shown the success toast before this call.
		finish();
	}
}
