/*
 * Hosts the bouquet preferences fragment and stops the user from leaving with unsaved changes.
 * onCreate builds a warning dialog that cannot be cancelled, and adds the fragment only on a fresh
 * start. For non-guest users the fragment registers itself as the SaveStateProvider.
 * onBackPressed, which the toolbar home button also reaches, asks the provider for the save
 * button's visibility and shows the warning while it is VISIBLE. Choosing to discard sets a flag
 * and calls onBackPressed again, so that second pass falls through to the default back behaviour.
 */
package it.ixnenex.sgtv.ui.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.FavoritesPreferences;
import unnamed.User;

public class BouquetsPrefActivity extends BaseActivity
{
	/**
	 * Lets the hosted fragment report its save button visibility as a View visibility value, so
	 * the activity can tell whether changes are still unsaved.
	 */
	public interface SaveStateProvider
	{
		int getSaveState();
	}
	
	/**
	 * Stays null for guest users because the fragment registers only for non-guests, so back
	 * navigation is never held up for them.
	 */
	private SaveStateProvider saveStateProvider;
	private ChoiceDialog unsavedDialog;
	/**
	 * Never reset once set, so after one confirmed discard every later back press leaves without
	 * asking.
	 */
	private boolean discardConfirmed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bouquets_pref);
		
		initToolbar();
		setTitle(getString(R.string.bouquets_activity_title));
		initNavigation();
		
		// The positive button, labelled cancel, only closes the dialog and keeps the user here,
		// while the negative button discards. setCancelable(false) forces one of the two.
		unsavedDialog = DialogFactory.builder(this).setTitle(R.string.gentle_warning_title)
		        .setMessage(R.string.warning_unsaved_settings_full)
		        .setCancelable(false)
		        .setPositiveButton(R.string.cancel, (dialog, btn) -> dismissDialog(dialog, btn))
		        .setNegativeButton(R.string.no, (dialog, btn) -> confirmDiscard(dialog, btn))
		        .build();
		
		// On recreation the fragment manager restores the existing fragment, and replacing it
		// again would throw away its restored state.
		if (savedInstanceState == null)
		{
			// The fragment receives true for non-guest users, which turns on the explicit save
			// flow. Guests get false, and their changes are stored locally at once.
			User user = FavoritesPreferences.get(this).getUser();
			getFragmentManager().beginTransaction().replace(R.id.container,
			        BouquetsPrefFragment.newInstance(!user.isGuest()), "BouquetsPrefFragment").commit();
		}
		
		Analytics.trackScreen("Gestione piattaforme");
	}
	
	private static void dismissDialog(DialogInterface dialog, int btn)
	{
		dialog.dismiss();
	}
	
	/**
	 * The flag is set before calling onBackPressed so the unsaved-changes check is skipped and the
	 * dialog does not reappear.
	 */
	private void confirmDiscard(DialogInterface dialog, int btn)
	{
		discardConfirmed = true;
		onBackPressed();
	}
	
	@Override
	public AppScreen.Section getAppSection()
	{
		return AppScreen.Section.platforms;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The toolbar up arrow goes through the same unsaved-changes check as the hardware
			// back key.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		// a visible save button means there are unsaved changes
		if (!discardConfirmed && saveStateProvider != null && saveStateProvider.getSaveState() == View.VISIBLE)
		{
			unsavedDialog.show();
		} else
		{
			// Reached when the save button is GONE, when there is no provider, or when the
			// provider reports -1 because its view is unbound.
			super.onBackPressed();
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Closes a dialog that is still showing so it is not left attached to an activity that is
		// being destroyed.
		if (unsavedDialog != null)
		{
			if (unsavedDialog.isShowing())
			{
				unsavedDialog.dismiss();
			}
			unsavedDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Called by the fragment from onActivityCreated.
	 */
	public void setSaveStateProvider(SaveStateProvider saveStateProvider)
	{
		this.saveStateProvider = saveStateProvider;
	}
}
