/*
 * Shows the remote-playback screen for a program playing on another device. onCreate inflates the
 * layout, binds the views, sets up the toolbar and asks the base class to bind the playback
 * service. The base class then calls onPlaybackReady to fill in the device name and icon, and
 * restoreState to fill in the backdrop, title and description. `player` and `progressPieView` are
 * not declared here, so they are inherited. Leaving the screen, either by Up or by the playback
 * button after disconnecting, goes through finish, which reopens the home page when this activity
 * is the task root.
 */
package it.ixnenex.sgtv.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.home.HomePageActivity;
import it.ixnenex.sgtv.ui.ondemand.OnDemandRemotePlaybackData;
import it.ixnenex.sgtv.ui.widget.TopCropImageView;

import unnamed.AppScreen;
import it.ixnenex.isstreaming.cast.DeviceIcons;
import unnamed.DialogFactory;
import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.ImageLoader;
import unnamed.ProgramStyles;

public class RemotePlaybackActivity extends BaseRemotePlaybackBindActivity {
	private static final String TAG = RemotePlaybackActivity.class.getSimpleName();

	private static final Integer STATE_NONE = 0;
	private static final Integer STATE_CONNECTING = 1;
	private static final Integer STATE_PLAYING = 3;

	@BindView(R.id.backdropProgram) TopCropImageView mBackdropProgram;
	@BindView(R.id.deviceName) TextView mDeviceName;
	@BindView(R.id.title) TextView mTitle;
	@BindView(R.id.description) TextView mDescription;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The base onCreate may already have finished the activity; stopping here keeps a closing
		// activity from inflating views or binding the service.
		if(isFinishing())
			return;

		setContentView(R.layout.activity_remoteplayback);
		ButterKnife.bind(this);
		setupToolbar();
		bindPlaybackService();
		setToolbarTitle("Riproduzione remota");

		// On the first progress update the pie becomes visible, and then shows the raw progress
		// value with a percent sign, so 40 reads "40%"; this is a true percentage only when
		// maxProgress is 100. When progress completes, the pie is hidden again.
		progressPieView.setOnProgressListener(new ProgressPieView.OnProgressListener() {
			@Override
			public void onProgressChanged(int progress, int maxProgress) {
				if(progressPieView.getVisibility() != View.VISIBLE) {
					progressPieView.setVisibility(View.VISIBLE);
				}
				progressPieView.setText(progress+"%");
			}

			@Override
			public void onProgressCompleted() {
				progressPieView.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public AppScreen.AppSection getControllerType() {
		return AppScreen.AppSection.streaming_controller;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		this.getMenuInflater().inflate(R.menu.smart_tv_remote_playback, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public void onPlaybackReady() {

		// This relies on the base class calling it only once `player` is connected, because
		// `player` is dereferenced here without a null check.
		mDeviceName.setText(player.getDeviceName());

		// mutate() gives this drawable its own state, so tinting it white does not recolour the
		// shared icon that other users of DeviceIcons receive.
		Drawable icon = DeviceIcons.getIcon(this, player.getDeviceType()).mutate();
		DrawableCompat.setTint(icon, 0xFFFFFFFF);
		mDeviceName.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

	}

	@Override
	public void restoreState(Parcelable savedState) {

		// Only OnDemandRemotePlaybackData fills the screen, and any other state is ignored. A URL
		// builder sized to the screen width wins; otherwise the event type's style image is used,
		// decoded as RGB_565 to halve memory. If neither is set, the backdrop is left untouched,
		// but the title and description are still set.
		if(savedState instanceof OnDemandRemotePlaybackData) {

			OnDemandRemotePlaybackData state = (OnDemandRemotePlaybackData) savedState;

			if(state.imageUrlBuilder != null) {

				ImageLoader.with(this)
						.load(state.imageUrlBuilder.build(DialogFactory.getScreenWidth(this)))
						.into(mBackdropProgram);

			} else if(state.eventType != null) {

				ImageLoader.with(this)
						.load(ProgramStyles.getImageUrl(this, state.eventType))
						.fit()
						.centerCrop()
						.config(Bitmap.Config.RGB_565)
						.into(mBackdropProgram);

			}

			mTitle.setText(state.title);
			mDescription.setText(state.description);

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		if(item.getItemId() == R.id.playbackButton) {

			// `player` may be null if the service is not yet bound, so disconnect is skipped then.
			// The method then falls through to super, whose result is returned.
			if(player != null) {
				player.disconnect();
			}

			finish();

		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void finish() {
		super.finish();
		// Reopen the home page when this was the last activity of the task
		if(isTaskRoot()) {
			// NEW_TASK is needed because the task is ending. SINGLE_TOP reuses a home page that is
			// already at the top rather than stacking a second copy.
			Intent backToHome = new Intent(this, HomePageActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(backToHome);
		}
	}

}
