/*
 * Lets the user pick favorite channels and then order them, in two views switched by a two-item
 * spinner: position 0 shows FavoritesChannelChooseLayout and position 1 shows
 * FavoritesOrderLayout. Each FavoriteChannel carries a current and a saved ("original") favorite
 * flag plus a position. Edits change the current flag or fill reorderedChannels, and the save bar
 * shows only while these differ from what was saved. A save sends channel-id and position maps
 * through the presenter, and onSaveSucceeded copies the new state into the saved fields. Leaving a
 * view, or the screen, while the save bar is showing first asks through a choice dialog.
 */
package it.ixnenex.sgtv.ui.favorites;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHost;
import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.BouquetRepository;
import unnamed.ChannelRepository;
import unnamed.ChoiceDialog;
import unnamed.ConfigurationRepository;
import unnamed.DialogFactory;
import unnamed.DimensionUtils;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import unnamed.FavoritesData;
import unnamed.FavoritesPreferences;
import unnamed.FavoritesPresenter;
import unnamed.FavoritesView;
import unnamed.ItemArrayAdapter;
import rx.functions.Func1;
import rx.Observable;
import unnamed.SpinnerItem;

public class FavoritesActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, FavoritesView, FavoritesChannelChooseLayout.ChannelChooseListener, FavoritesOrderLayout.OrderChangeListener {

	// **** constants

	private static final String logTag = FavoritesActivity.class.getSimpleName();

	// **** fields

	@BindView(R.id.pb)
	ProgressBar progressBar;

	@BindView(R.id.container)
	FrameLayout container;

	@BindView(R.id.saveContainer)
	View saveContainer;
	@BindView(R.id.button)
	TextView saveButton;
	@BindView(R.id.saveProgressBar)
	View saveProgressBar;

	@BindView(R.id.spinner)
	Spinner spinner;

	@BindView(R.id.appBar)
	AppBarLayout appBarLayout;

	private LayoutInflater inflater;
	private FavoritesChannelChooseLayout channelChooseLayout;
	private FavoritesOrderLayout orderLayout;
	/**
	 * Null until the first setFavorites call, which is how that call knows to show and set up the
	 * spinner.
	 */
	private FavoritesData favoritesData;

	/**
	 * Kept so that onStop can dismiss a dialog still showing; the dialog's dismiss listener sets
	 * it back to null.
	 */
	private ChoiceDialog saveDialog;

	private FavoritesPresenter presenter;

	// if true, the next spinner item selection event will be ignored
	private boolean ignoreNextSelection = false;

	// if true the view is viewing favorites order
	private boolean orderMode = false;

	// channels with new order
	private List<FavoriteChannel> reorderedChannels;

	// **** methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites);
		ButterKnife.bind(this);
		setupToolbar();
		setupNavigation();
		setToolbarTitle("");

		this.presenter = new FavoritesPresenter(ChannelRepository.getInstance(this),
				BouquetRepository.getInstance(this),
				ConfigurationRepository.getInstance(this),
				new ActivityHost(this),
				FavoritesPreferences.getInstance(this));

		inflater = LayoutInflater.from(this);

		// hide spinner until ready to show it
		spinner.setVisibility(View.GONE);

		// Attached last, once the bound views it may call back into through setLoading or
		// setFavorites exist.
		presenter.attachView(this);
	}

	@Override
	public AppScreen.AppSection getAppSection() {
		return AppScreen.AppSection.favorite_channels;
	}

	@Override
	public void onResume() {
		super.onResume();
        presenter.setActive(true);
	}

	@Override
	public void onStop() {
		super.onStop();

		presenter.setActive(false);

		// A choice dialog still open at stop is dismissed. If the spinner no longer matches the
		// shown view, it is switched back, and ignoreNextSelection keeps that switch from running
		// the mode handlers.
		if(saveDialog != null) {
			saveDialog.dismiss();
			saveDialog = null;

			if((spinner.getSelectedItemPosition() == 1) != orderMode) {
				ignoreNextSelection = true;
				spinner.setSelection(spinner.getSelectedItemPosition() != 0 ? 0 : 1);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		presenter.detachView();
    }

	@Override
	public void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		// While loading, both subviews are dropped and the save bar is hidden; setFavorites
		// inflates new ones afterwards.
		if(loading) {
			container.removeView(channelChooseLayout);
			container.removeView(orderLayout);

			channelChooseLayout = null;
			orderLayout = null;

			updateSaveButton(SaveState.HIDE_SAVE);
		}
	}

	@Override
	public void showSaveResult(boolean success) {
		Toast.makeText(this, !success ? getString(R.string.error_favorites_save_failed) + ". " + getString(R.string.error_favorites_save_failed_retry) : getString(R.string.error_favorites_save_succeeded) + ". " + getString(R.string.error_favorites_save_succeeded_credits), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setFavorites(FavoritesData channels) {

		// create both subviews

		channelChooseLayout = (FavoritesChannelChooseLayout)inflater.inflate(R.layout.favorites_channel_choose, null, true);
		orderLayout = (FavoritesOrderLayout)inflater.inflate(R.layout.favorites_order, null, true);

		channelChooseLayout.setListener(this);
		orderLayout.setListener(this);

		if (favoritesData == null) {
			favoritesData = channels;
			spinner.setVisibility(View.VISIBLE);
			// On the first load no view is added here: setting the adapter lets the spinner report
			// its initial selection, and onItemSelected then shows the favorites view.
			setupSpinner();
		}
		else {
			favoritesData = channels;
			updateSaveButton(SaveState.HIDE_SAVE);

			// On later loads the view matching the current spinner position is rebuilt directly,
			// with any pending save bar cleared.
			int spinnerPos = spinner.getSelectedItemPosition();
			switch (spinnerPos) {
				case 0:
					showFavoritesView();
					break;
				case 1:
					showOrderView();
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void requestLogin() {
		startLogin(9101);
	}

	@Override
	public void onCloseRequestedFromView() {
		showCloseConfirmation(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onSaveSucceeded(boolean isSpecificOrder, boolean isOrder) {
		FavoritesPreferences.getInstance(this).setSpecificOrder(isSpecificOrder);

		int numberOfFavorites = 0;
		// For a favorites save, each channel's saved flag takes its current value and saved
		// favorites are counted; for an order save, each stored channel takes its index in
		// reorderedChannels as its position.
		if(!isOrder) {

			if(favoritesData != null && favoritesData.getChannels() != null) {
				for(FavoriteChannel channel : favoritesData.getChannels()) {
					if(channel.isFavorite() != channel.isOriginalFavorite()) {
						channel.setOriginalFavorite(channel.isFavorite());
					}

					if(channel.isOriginalFavorite()) {
						numberOfFavorites++;
					}
				}
			}
		}
		else {
			if(favoritesData != null && favoritesData.getChannels() != null && reorderedChannels != null && !reorderedChannels.isEmpty()) {

				for(FavoriteChannel channel : reorderedChannels) {
					FavoriteChannel storedChannel = findMatchingChannel(channel);

					if(storedChannel != null) {
						// indexOf yields the channel's own index, so the third entry gets position
						// 2, matching the positions sent by saveOrderListener.
						storedChannel.setPosition(reorderedChannels.indexOf(channel));
					}
				}
				reorderedChannels = null;
			}
		}

		updateSaveButton(SaveState.HIDE_SAVE);

		Toast.makeText(this, R.string.favorites_save_successful, Toast.LENGTH_SHORT).show();

		// After an order save the favorites tab is selected. After a favorites save with at least
		// two favorites, such as 3, the order tab opens; with 0 or 1 the view stays, and
		// numberOfFavorites is always 0 for order saves. These selections pass through
		// onItemSelected with the save bar already hidden, so no dialog appears.
		if (orderMode) {
			spinner.setSelection(0);
		} else {
			if (numberOfFavorites > 1) {
				spinner.setSelection(1);
			}
		}
	}

	@Override
	public void onSaveFailed(Throwable throwable, boolean b) {
		updateSaveButton(SaveState.SAVE_FAILED);

		StringBuilder message = new StringBuilder(getString(R.string.manual_search_save_failed1));
		// b picks the second sentence: false appends the retry hint and true the credits note.
		if(!b) {
			message.append(getString(R.string.error_favorites_save_failed_retry));
		}
		else {
			message.append(getString(R.string.error_favorites_save_succeeded_credits));
		}

		Toast.makeText(this, message.toString(), Toast.LENGTH_SHORT).show();
	}

	// **** handler methods ****

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// if already loading, ignore the selection
		if(isLoading()) {
			return;
		}

		// if ignoring next selection, ignore the current selection
		if(ignoreNextSelection) {
			// The flag is consumed by exactly one selection event, the one raised by a
			// programmatic setSelection.
			ignoreNextSelection = false;
			return;
		}

		switch(position) {
			case 0:
				mode1SelectionHandler();
				break;
			case 1:
				mode2SelectionHandler();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	// **** implementation methods ****

	private void mode1SelectionHandler() {
		// With unsaved order changes, moving to position 0 asks first: the positive button returns
		// the spinner to the order tab, and the negative one discards and shows favorites.
		if(saveContainer.getVisibility() == View.VISIBLE) {
			saveDialog = createChoiceDialog((dialog, which) -> onSelectOrderTab(dialog, which), (dialog, which) -> onDiscardOrder(dialog, which)).create();
			saveDialog.show();
		}
		else {
			showFavoritesView();
		}
	}

	private void onSelectOrderTab(DialogInterface dialog, int which) {
		// Setting the flag before setSelection keeps the switch back from running the mode
		// handlers again.
		ignoreNextSelection = true;
		spinner.setSelection(1);
	}

	private void onDiscardOrder(DialogInterface dialog, int which) {
		updateSaveButton(SaveState.HIDE_SAVE);
		showFavoritesView();
	}

	private void mode2SelectionHandler() {
		// Same check for unsaved favorite changes on the way to the order tab: positive returns to
		// position 0, negative reverts.
		if(saveContainer.getVisibility() == View.VISIBLE) {
			saveDialog = createChoiceDialog((dialog, which) -> onKeepFavoritesTab(dialog, which), (dialog, which) -> onRevertChanges(dialog, which)).create();
			saveDialog.show();
		}
		else {
			showOrderView();
		}
	}

	private void onKeepFavoritesTab(DialogInterface dialog, int which) {
		ignoreNextSelection = true;
		spinner.setSelection(0);
	}

	private void onRevertChanges(DialogInterface dialog, int which) {
		// Each current flag is restored from its saved value before the order view, which lists
		// only saved favorites, is shown.
		for (FavoriteChannel favoriteChannel : favoritesData.getChannels()) {
			favoriteChannel.setIsFavorite(favoriteChannel.isOriginalFavorite());
		}
		updateSaveButton(SaveState.HIDE_SAVE);
		showOrderView();
	}

	/*
	 * Displays the favorites view
	 */
	private void showFavoritesView() {

		// setElevation exists from API 21; the favorites view gets a flat app bar and the order
		// view a 4dp one.
		if(Build.VERSION.SDK_INT >= 21) {
			appBarLayout.setElevation(0);
		}

		orderMode = false;
		// Switching to favorites drops any unsaved order.
		reorderedChannels = null;

		container.removeView(orderLayout);
		container.addView(channelChooseLayout);

		channelChooseLayout.setData(favoritesData);

		// The single save button is rebound to the listener for whichever view is shown.
		saveButton.setOnClickListener(saveFavoritesListener);
	}

	/*
	 * Displays the order view
	 */
	private void showOrderView() {

		if(Build.VERSION.SDK_INT >= 21) {
			appBarLayout.setElevation(DimensionUtils.dpToPx(this, 4.0f));
		}

		orderMode = true;

		container.removeView(channelChooseLayout);
		container.addView(orderLayout);

		// Only saved favorites are listed, sorted by stored position, so unsaved picks do not
		// appear.
		orderLayout.setFavoritesToShow(getOriginalFavorites());

		saveButton.setOnClickListener(saveOrderListener);
	}

	/*
	 * Returns true if currently loading data, false otherwise
	 */
	private boolean isLoading() {
		return progressBar.getVisibility() == View.VISIBLE;
	}

	/*
	 * Shows the save button if any channel's favorite state differs from the saved one, hides it otherwise
	 */
	@Override
	public void onCloseRequested() {
		// check if there are changes
		boolean hasChanges = false;

		for (FavoriteChannel favoriteChannel : favoritesData.getChannels()) {
			if (favoriteChannel.isOriginalFavorite() != favoriteChannel.isFavorite()) {
				hasChanges = true;
				break;
			}
		}

		if(hasChanges) {
			updateSaveButton(SaveState.SHOW_SAVE);
		}
		else {
			updateSaveButton(SaveState.HIDE_SAVE);
		}
	}

	/*
	 * Called when favorite are reordered
	 */
	@Override
	public void onFavoritesOrdered(List<FavoriteChannel> channels) {

		reorderedChannels = channels;

		boolean needsSave = false;

		// Example: stored positions are A=0, B=1, C=2 and the new list is B, A, C; B's index 0
		// differs from 1, so the save bar shows, and dragging back to A, B, C hides it. Channels
		// with no stored match are skipped.
		for(FavoriteChannel newChannel : reorderedChannels) {
			FavoriteChannel originalChannel = findMatchingChannel(newChannel);

			if(originalChannel != null) {
				if(originalChannel.getPosition() != reorderedChannels.indexOf(newChannel)) {
					needsSave = true;
					break;
				}
			}
		}

		if(needsSave) {
			updateSaveButton(SaveState.SHOW_SAVE);
		}
		else {
			updateSaveButton(SaveState.HIDE_SAVE);
		}
	}

	/*
	 * Called when the back button is pressed
	 */
	@Override
	public void onBackPressed() {

		// In order mode, Back only returns to the favorites tab; in favorites mode with unsaved
		// changes, it asks before leaving.
		if(orderMode) {
			spinner.setSelection(0);
			return;
		}

		if(saveContainer.getVisibility() == View.VISIBLE) {
			// Only the negative button leaves the screen, through onBackConfirmed.
			saveDialog = createChoiceDialog(null, (dialog, which) -> onBackConfirmed(dialog, which)).create();
			saveDialog.show();
		}
		else {
			super.onBackPressed();
		}
	}

	private void onBackConfirmed(DialogInterface dialog, int which) {
		// Calls the base implementation directly so that this class's checks in onBackPressed do
		// not run again.
		super.onBackPressed();
	}

	/*
	 * Sets up the spinner control
	 */
	private void setupSpinner() {
		List<SpinnerItem> itemList = new ArrayList<>();
		// Indexes 0 and 1 are the positions that onItemSelected, setFavorites and the onStop check
		// rely on.
		itemList.add(0, new SpinnerItem(getResources().getString(R.string.fav_spinner_mode1)));
		itemList.add(1, new SpinnerItem(getResources().getString(R.string.fav_spinner_mode2)));

		ItemArrayAdapter<SpinnerItem> adapter = new ItemArrayAdapter<>(this, R.layout.favorites_spinner_row, R.layout.favorites_spinner_dropdown_row, itemList);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
	}

	/*
	 * Creates a choice dialog to display a choice menu for the user
	 */
	private ChoiceDialog.ChoiceDialogBuilder createChoiceDialog(DialogInterface.OnClickListener positiveButtonListener, DialogInterface.OnClickListener negativeButtonListener) {
		// The dismiss listener clears saveDialog however the dialog closes.
		return DialogFactory.createDialogBuilder(this)
				.setTitle(R.string.fav_save_unsaved_changes_title)
				.setMessage(R.string.fav_save_unsaved_changes_message)
				.setPositiveButton(2131821030, positiveButtonListener)
				.setNegativeButton(R.string.fav_save_unsaved_changes_discard, negativeButtonListener)
				.setOnDismissListener(dialog -> onDialogDismissed(dialog));
	}

	/*
	 * Called when the dialog is dismissed
	 */
	private void onDialogDismissed(DialogInterface dialog) {
		saveDialog = null;
	}

	/*
	 * Methods that updates the save view according to the specified state
	 */
	private void updateSaveButton(SaveState state) {
		// SAVING and SAVE_FAILED leave the bar's visibility unchanged, so they only show while
		// SHOW_SAVE has made it visible.
		switch (state) {

			case SHOW_SAVE:
				saveButton.setText(R.string.fav_save_action);
				saveContainer.setVisibility(View.VISIBLE);
				break;

			case HIDE_SAVE:
				saveContainer.setVisibility(View.GONE);
				saveProgressBar.setVisibility(View.GONE);
				break;

			case SAVING:
				saveProgressBar.setVisibility(View.VISIBLE);
				saveButton.setText(R.string.fav_save_action_loading);
				break;

			case SAVE_FAILED:
				saveButton.setText(R.string.fav_save_action);
				saveProgressBar.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	/*
	 * Finds the channel in the favorites data that has the same id as the given channel
	 */
	private FavoriteChannel findMatchingChannel(FavoriteChannel matchingChannel) {
		for (FavoriteChannel channel : favoritesData.getChannels()) {
			// Matches by channel id with equals and returns the first match, or null.
			if(matchingChannel.getChannel().getId().equals(channel.getChannel().getId())) {
				return channel;
			}
		}

		return null;
	}

	/*
	 * Returns the list of channels already saved as favorites, sorted by position
	 */
	private ArrayList<FavoriteChannel> getOriginalFavorites() {
		// first get original favorites

		ArrayList<FavoriteChannel> result = new ArrayList<>();

		for (FavoriteChannel channel : favoritesData.getChannels()) {
			if(channel.isOriginalFavorite()) {
				result.add(channel);
			}
		}

		// then sort them by position
		Collections.sort(result, new Comparator<FavoriteChannel>() {
			@Override
			public int compare(FavoriteChannel lhs, FavoriteChannel rhs) {
				return compareByPosition(lhs, rhs);
			}

			public int compareByPosition(FavoriteChannel c1, FavoriteChannel c2) {
				// Ascending by position; for example, positions 2, 0, 1 come out as 0, 1, 2.
				return Integer.valueOf(c1.getPosition()).compareTo(Integer.valueOf(c2.getPosition()));
			}
		});

		return result;
	}

	/**
	 * Builds the full favorite list to send, not only the changes. Channels both saved and still
	 * selected come first, in stored position order; newly selected ones follow, ordered by their
	 * first bouquet's number, and deselected channels are left out. Example: with A at 0, B at 1,
	 * C at 2, deselecting B and adding D (bouquet 5) and E (bouquet 3) gives A, C, E, D.
	 */
	private ArrayList<FavoriteChannel> getChangedChannels() {

		ArrayList<FavoriteChannel> changedChannels = new ArrayList<>();

		// create a list of channels already set as favorite

		ArrayList<FavoriteChannel> originalFavoriteChannels = new ArrayList<>(
				Observable.from(favoritesData.getChannels())
						.filter(new Func1<FavoriteChannel, Boolean>() {
							@Override
							public Boolean call(FavoriteChannel favoriteChannel) {
								return favoriteChannel.isOriginalFavorite() && favoriteChannel.isFavorite();
							}
						})
						.toList().toBlocking().single());

		// sort the list

		Collections.sort(originalFavoriteChannels, new Comparator<FavoriteChannel>() {
			@Override
			public int compare(FavoriteChannel lhs, FavoriteChannel rhs) {
				return compareByPosition(lhs, rhs);
			}

			public int compareByPosition(FavoriteChannel c1, FavoriteChannel c2) {
				return Integer.valueOf(c1.getPosition()).compareTo(Integer.valueOf(c2.getPosition()));
			}
		});

		// append the list of already-set channels to the master list

		changedChannels.addAll(originalFavoriteChannels);

		// create the list of channels in the proposed favorites

		ArrayList<FavoriteChannel> newFavoriteChannels = new ArrayList<>(
				Observable.from(favoritesData.getChannels())
						.filter(new Func1<FavoriteChannel, Boolean>() {
							@Override
							public Boolean call(FavoriteChannel favoriteChannel) {
								return !favoriteChannel.isOriginalFavorite() && favoriteChannel.isFavorite();
							}
						})
						.toList().toBlocking().single());

		// sort the list

		Collections.sort(newFavoriteChannels, new Comparator<FavoriteChannel>() {
			@Override
			public int compare(FavoriteChannel lhs, FavoriteChannel rhs) {
				return compareByBouquet(lhs, rhs);
			}

			public int compareByBouquet(FavoriteChannel c1, FavoriteChannel c2) {
				// Each newly selected channel needs at least one bouquet, since get(0) reads the
				// first.
				Integer i1 = c1.getChannel().getBouquets().get(0).getNumber();
				Integer i2 = c2.getChannel().getBouquets().get(0).getNumber();

				return i1.compareTo(i2);
			}
		});

		// append the list of proposed channels to the master list

		changedChannels.addAll(newFavoriteChannels);

		return changedChannels;
	}

	enum SaveState {
		SHOW_SAVE,
		HIDE_SAVE,
		SAVING,
		SAVE_FAILED
	}

	// **** event handlers ****

	private final View.OnClickListener saveFavoritesListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			updateSaveButton(SaveState.SAVING);

			List<FavoriteChannel> changedChannels = getChangedChannels();

			for(FavoriteChannel channel : changedChannels) {
				AppLog.info(logTag, channel.getChannel().getName());
			}

			List<Map<String, String>> updatedFavorites =  new ArrayList<>();

			Map<String, String> favData;
			int position = 0;
			// Positions are numbered 0, 1, 2 and so on in list order and also written into each
			// channel, so for A, C, E, D the maps carry positions 0 to 3.
			for(FavoriteChannel channel : changedChannels) {
				favData = new HashMap<>();
				favData.put("channelId", channel.getChannel().getId().toString());
				favData.put("position", Integer.toString(position));

				channel.setPosition(position);

				updatedFavorites.add(favData);
				position++;
			}

			// The second argument is true only when at least one channel remains a favorite; the
			// third is false here and true in saveOrderListener.
			presenter.saveFavorites(updatedFavorites, changedChannels.size() > 0, false);
		}
	};

	/*
	 * Click listener for the save button in order mode
	 */
	private final View.OnClickListener saveOrderListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no reordering since the order view opened, the click does nothing.
			if(reorderedChannels == null || reorderedChannels.isEmpty()) {
				return;
			}

			updateSaveButton(SaveState.SAVING);

			List<Map<String, String>> updatedFavorites =  new ArrayList<>();

			Map<String, String> favData;
			// Each channel's position is its index in the reordered list; unlike the favorites
			// save, stored positions change only in onSaveSucceeded.
			for(int position = 0; position < reorderedChannels.size(); position++) {
				FavoriteChannel channel = reorderedChannels.get(position);
				favData = new HashMap<>();
				favData.put("channelId", channel.getChannel().getId().toString());
				favData.put("position", Integer.toString(position));

				updatedFavorites.add(favData);
			}

			presenter.saveFavorites(updatedFavorites, true, true);
		}
	};
}
