/*
 * Plays one YouTube video whose id, program bundle and trailer type arrive in the intent that
 * launch() builds. onCreate reads those extras and finishes at once when no id is given. Otherwise
 * it registers a listener that loads the video when the player reports ready. The player view
 * follows the activity lifecycle as an observer. On the first onResume the trailer view is
 * reported through AppScreen, but only when a program bundle was supplied.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import it.ixnenex.sgtv.R;

import unnamed.AppLog;
import unnamed.Analytics;
import unnamed.AppScreen;
import unnamed.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

public class YouTubePlayerActivity extends BaseActivity {

	private static final String TAG = YouTubePlayerActivity.class.getSimpleName();
	@BindView(R.id.youtube_player_view)
	YouTubePlayerView youTubePlayerView;
	private Bundle programParams;
	private String videoId = null;
	private AppScreen.TrailerType trailerType;
	/**
	 * Cleared on the first onResume so later resumes of the same instance do not report the
	 * trailer again. A recreated activity starts with true once more.
	 */
	private boolean firstResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_you_tube_player);
		ButterKnife.bind(this);

		// Makes the player view receive this activity's lifecycle events. The same lifecycle is
		// passed to loadOrCueVideo below.
		getLifecycle().addObserver(youTubePlayerView);
		programParams = null;

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			if (extra.containsKey("KEY_VIDEO_ID"))
				videoId = extra.getString("KEY_VIDEO_ID");
			if (extra.containsKey("KEY_PROGRAM_PARAMS"))
				programParams = getIntent().getBundleExtra("KEY_PROGRAM_PARAMS");
		}

		Analytics.log("Youtube player ID " + videoId);
		// An absent extra falls back to youtube, so trailerType is never null after this step.
		trailerType = (AppScreen.TrailerType) getIntent().getSerializableExtra("KEY_TRAILER_TYPE");
		if (trailerType == null)
			trailerType = AppScreen.TrailerType.youtube;

		// Without an id there is nothing to play, so the activity logs the case and closes. No
		// listener is registered in that case.
		if (videoId == null) {
			AppLog.log(TAG, "videoId is null");
			finish();
		} else {
			youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
				@Override
				public void onReady(YouTubePlayer youTubePlayer) {
					// Starts at second 0.0. The utility decides from the lifecycle state whether
					// to play the video or only cue it.
					YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), videoId, 0.0F);
				}

				@Override
				public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
					AppLog.log(TAG, "YouTubePlayer listener onError: " + error.toString());
				}
			});
		}
	}

	@Override
	public AppScreen.AppSection getScreenType() {
		return AppScreen.AppSection.trailer_yt;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Track the trailer only once, on the first resume
		if (firstResume) {
			firstResume = false;
			if (programParams != null)
				AppScreen.getInstance(this).trackTrailer(programParams, trailerType);
		}
	}

	/**
	 * Uses the same keys onCreate reads. Passing a null videoId makes the started activity finish
	 * immediately.
	 */
	public static void launch(Context context, String videoId, Bundle programParams, AppScreen.TrailerType trailerType) {
		Intent call = new Intent(context, YouTubePlayerActivity.class);
		call.putExtra("ANIMATE_IN", true);
		call.putExtra("KEY_VIDEO_ID", videoId);
		call.putExtra("KEY_PROGRAM_PARAMS", programParams);
		call.putExtra("KEY_TRAILER_TYPE", trailerType);
		context.startActivity(call);
	}
}
