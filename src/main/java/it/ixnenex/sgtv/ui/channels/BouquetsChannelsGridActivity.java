/*
 * Shows the channels section as bouquet tabs, where each tab's page is a channel grid driven by
 * ChannelsGridPresenter. The presenter hooks give the base class a BouquetPresenter and a
 * BouquetTabPresenter that wraps the grid presenter, and attaching makes the tab presenter the
 * bouquet presenter's view. A tap on a channel opens ChannelsPagerProgramsListActivity. A long
 * press opens a popup with the channel's number, a favorite toggle and a program button. A failed
 * favorite change is retried once the bouquet is ready. Certain activity results and a
 * pending-refresh flag refresh the grid.
 */
package it.ixnenex.sgtv.ui.channels;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import java.util.Locale;

import unnamed.ActivityHost;
import unnamed.AppLog;
import unnamed.AppScreen;
import it.ixnenex.sgtv.model.v2.BouquetChannel;
import unnamed.BouquetHelper;
import unnamed.BouquetRepository;
import unnamed.BouquetTabPresenter;
import unnamed.BouquetPresenter;
import unnamed.BouquetView;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.ChannelsFilter;
import unnamed.ChannelRepository;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.ChannelsGridPresenter;
import unnamed.ChoiceDialog;
import unnamed.ConfigurationRepository;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.DialogFactory;
import unnamed.FavoritesPreferences;
import unnamed.ImageLoader;
import unnamed.LcePresenter;
import unnamed.OptionsMenuDelegate;
import unnamed.OptionsMenuHost;
import unnamed.TabbedSectionActivity;

/**
 * Displays a tab bar with bouquets, each bouquet containing a {@link ChannelsGridLayout} with its channels.
 * Pressing a channel opens {@link ChannelsPagerProgramsListActivity}.
 */
public class BouquetsChannelsGridActivity extends TabbedSectionActivity
		implements ChannelsGridPresenter.Listener {
	private static final String TAG = BouquetsChannelsGridActivity.class.getSimpleName();

	/**
	 * Pixel size from resources, read in onCreate and used to build the popup's logo URL.
	 */
	private int logoSize;

	private ChannelsGridPresenter channelsGridPresenter;
	private BouquetTabPresenter<ChannelsGridPresenter> bouquetTabPresenter;

	private ChoiceDialog popupDialog;
	private ProgressDialog progressDialog;
	/**
	 * The page index from a failed favorite result, retried once in onBouquetReady.
	 */
	private Integer pendingBouquetId;

	/**
	 * Set from outside through setPendingRefresh and used once on the next onResume.
	 */
	private boolean pendingRefresh = false;

	private ActivityHost activityHost;

	private final OptionsMenuDelegate menuDelegate =
			new OptionsMenuDelegate(new OptionsMenuHost(this) {
				@Override
				public void setRefreshing(boolean refreshing) {
					((BouquetPresenter) BouquetsChannelsGridActivity.this.lcePresenter).setRefreshing(refreshing);
					BouquetsChannelsGridActivity.this.channelsGridPresenter.setRefreshing(refreshing);
				}

				@Override
				public boolean isFilterMenuEnabled() {
					// if the activity was invoked from a deep link, then we don't handle this option
					return ! BouquetsChannelsGridActivity.this.getIntent().hasExtra("extra_website_deeplink");
				}

				@Override
				public boolean hasFavorites() {
					return BouquetsChannelsGridActivity.this.favoritesManager.hasFavorites();
				}
			});

	@Override
	public LcePresenter onCreateLcePresenter() {
		return createLcePresenter();
	}

	@Override
	public Object onCreateTabPresenter() {
		return createBouquetTabPresenter();
	}

	@Override
	public void onAttachPresenters(LcePresenter lcePresenter, Object bouquetTabPresenter) {
		attachPresenter((BouquetPresenter) lcePresenter, (BouquetTabPresenter) bouquetTabPresenter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activityHost and channelsGridPresenter are built before super.onCreate because
		// createLcePresenter and createBouquetTabPresenter read them.
		activityHost = new ActivityHost(this);

		channelsGridPresenter = new ChannelsGridPresenter(this,
				activityHost,
				BouquetRepository.getInstance(this),

				ConfigurationRepository.getInstance(this),
				FavoritesPreferences.getInstance(this),
				this,
				getScreenConfig());
		super.onCreate(savedInstanceState);
		setTitle(R.string.channels);

		menuDelegate.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			DeepLink deeplink = (DeepLink) extras.getParcelable("extra_website_deeplink");
			if (deeplink != null) {
				AppLog.debug(TAG, "received web site params");

				// The bouquet is selected, or the selection cleared, before the grid presenter
				// receives the deep link.
				if (deeplink.bouquetId != null) {
					bouquetTabPresenter.selectBouquet(deeplink.bouquetId, deeplink.subBouquetId);
				} else {
					bouquetTabPresenter.clearSelection();
				}
				channelsGridPresenter.openDeepLink(deeplink);
			}
		}

		logoSize = getResources().getDimensionPixelSize(R.dimen.popup_channel_logo_size);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuDelegate.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item) || menuDelegate.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		menuDelegate.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		menuDelegate.onActivityResult(requestCode, resultCode, data);
		// The grid is refreshed only for these three result codes, after the menu delegate has
		// seen the result.
		if (resultCode == 771 || resultCode == 772 || resultCode == 2001) {
			channelsGridPresenter.refresh();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_channels_tabbed_bouquets;
	}

	@Override
	public int getNavigationItemId() {
		return R.id.channelsTab;
	}

	@Override
	public String getScreenName() {
		return "BouquetsChannelsGridActivity";
	}

	public void attachPresenter(BouquetPresenter<BouquetView> lcePresenter, BouquetTabPresenter<ChannelsGridPresenter> bouquetTabPresenter) {
		lcePresenter.attachView(bouquetTabPresenter);
	}

	protected BouquetPresenter<BouquetView> createLcePresenter() {
		return new BouquetPresenter<>(ChannelRepository.getInstance(this), ConfigurationRepository.getInstance(this), activityHost);
	}

	protected BouquetTabPresenter<ChannelsGridPresenter> createBouquetTabPresenter() {
		// Reads the base's lcePresenter and looks up the views by id, so the layout must already
		// be set and the bouquet presenter created.
		bouquetTabPresenter = new BouquetTabPresenter<>((BouquetPresenter) lcePresenter,
				(BouquetTabLayout) findViewById(R.id.bouquetTabLayout),
				(MyViewPagerLceLayout) findViewById(R.id.viewPagerLceLayout),
				channelsGridPresenter);
		return bouquetTabPresenter;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so each setPendingRefresh(true) causes one
		// refresh.
		if (this.pendingRefresh && this.channelsGridPresenter != null) {

			this.pendingRefresh = false;
			this.channelsGridPresenter.refresh();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Both dialogs are dismissed and dropped on stop; showProgress creates a new progress
		// dialog on its next use.
		if (popupDialog != null) {
			popupDialog.dismiss();
			popupDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		menuDelegate.onStop();
	}

	@Override
	public void onChannelClick(final ChannelsGridLayout view, int position, Channel channel, DeepLink selectedSinopsis) {
		// The grid view's page index picks the filter and the bouquet hint sent to the next
		// screen.
		final int bouquetIndex = channelsGridPresenter.indexOf(view);
		final ChannelsFilter initChannel = channelsGridPresenter.getChannelFilter(bouquetIndex);

		// Without a selected sinopsis the pager opens for now airing; otherwise the deep link is
		// passed on.
		if (selectedSinopsis == null) {
			// launch the paging channels activity
			ChannelsPagerProgramsListActivity.startForNowAiring(
					BouquetsChannelsGridActivity.this, initChannel, channel.getId(), channelsGridPresenter.getBouquetHint(bouquetIndex), true);
		} else {
			ChannelsPagerProgramsListActivity.startForDeepLink(
					BouquetsChannelsGridActivity.this, initChannel, channel.getId(), channelsGridPresenter.getBouquetHint(bouquetIndex), selectedSinopsis);
		}
	}

	@Override
	public void onChannelLongClick(final ChannelsGridLayout view, int position, final Channel channel, boolean isFavourite) {
		// Both popup buttons share this listener, which dispatches on the clicked view's id.
		final View.OnClickListener listener = v -> onChannelDialogClick(view, BouquetsChannelsGridActivity.this, channel, isFavourite, v);

		final View dialogView = LayoutInflater.from(this).inflate(R.layout.popup_my_channel, null);

		// The number is looked up in the bouquet of the current tab. For example, number 5 with
		// name "X" shows "Ch 5" and "(X)".
		final BouquetChannel bouquet = BouquetHelper.findBouquetChannel(channel, ((BouquetTabLayout) getTabLayout()).getCurrentBouquet());

		if (bouquet != null && bouquet.getNumber() != null) {
			((TextView) dialogView.findViewById(R.id.channelNumber)).setText(
					String.format(Locale.getDefault(), "Ch %d", bouquet.getNumber()));
			((TextView) dialogView.findViewById(R.id.channelName)).setText(
					String.format(Locale.getDefault(), "(%s)", bouquet.getName()));

		} else {
			// hide the channel number & channel name layout if there's no number
			dialogView.findViewById(R.id.channelTitleLayout).setVisibility(View.GONE);
		}
		dialogView.findViewById(R.id.programButton).setOnClickListener(listener);

		final TextView favoriteView = (TextView) dialogView.findViewById(R.id.favoriteListButton);
		favoriteView.setOnClickListener(listener);
		favoriteView.setText(isFavourite ? R.string.remove_from_favorites : R.string.add_to_favorites);

		final ImageView imageView = (ImageView) dialogView.findViewById(R.id.channelLogo);

		final ImageLoader imageLoader = ImageLoader.with(this);
		imageLoader.load(ImageUrlBuilder.buildChannelLogoUrl(channel.getId(), logoSize)).into(imageView);

		popupDialog = DialogFactory.builder(BouquetsChannelsGridActivity.this)
				.setView(dialogView)
				.setOnDismissListener(dialog -> cancelLogoRequest(imageLoader, imageView, dialog))
				.create();
		popupDialog.show();
	}

	private void onChannelDialogClick(final ChannelsGridLayout gridLayout, Context ctx, final Channel channel, boolean isFavourite, View v) {
		switch (v.getId()) {
			case R.id.favoriteListButton:
				// Toggles based on the favorite state captured at long press, not on a fresh
				// lookup.
				if (isFavourite) {
					channelsGridPresenter.removeFavorite(channel.getId());
				} else {
					channelsGridPresenter.addFavorite(channel.getId());
				}
				popupDialog.dismiss();
				break;

			case R.id.programButton:
				final int bouquetIndex = channelsGridPresenter.indexOf(gridLayout);
				final ChannelsFilter currentBouquet = channelsGridPresenter.getChannelFilter(bouquetIndex);
				ChannelsPagerProgramsListActivity.startForNowAiring(ctx, currentBouquet, channel.getId(), channelsGridPresenter.getBouquetHint(bouquetIndex), true);
				popupDialog.dismiss();
				break;
		}
	}

	/**
	 * Cancels any pending image load into the popup's logo view.
	 */
	private static void cancelLogoRequest(ImageLoader imageLoader, ImageView target, DialogInterface dialogInterface) {
		imageLoader.cancelRequest(target);
	}

	@Override
	public void onBouquetReady() {
		// Retries with the stored page index, then clears it so the retry happens only once.
		if (this.pendingBouquetId != null) {
			channelsGridPresenter.retryFavorite(pendingBouquetId, true);
			pendingBouquetId = null;
		}
	}

	@Override
	public void onFavoriteResult(boolean success, boolean bouquetEmpty, Integer pageIndex) {
		// On failure the page index is kept for onBouquetReady and dialog 9102 is shown. On
		// success the favorites are refreshed only when the bouquet is not empty.
		if (! success) {
			// save id, so we try again in #onBouquetReady()
			this.pendingBouquetId = pageIndex;

			displayDialog(9102);
		} else {
			if (! bouquetEmpty) {
				refreshFavorites();
			}
		}
	}

	@Override
	public void showProgress(boolean active) {
		// The progress dialog is created lazily and reused; hiding only dismisses it, and onStop
		// drops it.
		if (active) {
			if (progressDialog == null) {
				progressDialog = DialogFactory.createProgressDialog(this, getString(R.string.downloading_favorite_list), false);
			}
			progressDialog.show();
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	@Override
	public AppScreen.AppSection getSection() {
		return AppScreen.AppSection.channels;
	}
}
