/*
 * Plays a video from the URL given in the "url_video" intent extra in a VideoView with standard
 * media controls. It also passes the optional program params bundle to the app screen tracking. A
 * playback error or any exception during setup closes the activity; setup failures also show a
 * short toast.
 */
package it.ixnenex.sgtv.ui.programs;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseActivity;

public class Mp4PlayerActivity extends BaseActivity {

	private static final String TAG = Mp4PlayerActivity.class.getSimpleName();

	@Override
	public void onCreate(final Bundle instanceState) {
		super.onCreate(instanceState);
		setContentView(2131492922);

		// May be null if the extra is missing; that case ends up in the catch block below.
		final String mp4Url = getIntent().getStringExtra("url_video");
		AppLog.d(TAG, "Url: " + mp4Url);

		final VideoView player = findViewById(2131297433);

		final Bundle params = getIntent().getBundleExtra("KEY_PROGRAM_PARAMS");
		// The params are applied only when the bundle is present, with a direct origin.
		withAppScreen(appScreen -> applyParams(params, appScreen));

		// Covers controller setup, URI parsing and playback start; any exception shows a message
		// and ends the activity.
		try {
			//Creating MediaController
			MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(player);
			mediaController.setMediaPlayer(player);
			//specify the location of media file
			Uri uri = Uri.parse(mp4Url);

			//Setting MediaController and URI, then starting the videoView
			player.setMediaController(mediaController);
			player.setVideoURI(uri);
			player.start();
			// Registered after start. Any error reported during playback closes the activity.
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(final MediaPlayer mediaPlayer, final int i, final int j) {
					finish();
					return false;
				}
			});
		} catch (Exception e) {
			Toast.makeText(this, getString(2131821042), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public AppScreen.AppSection getAppSection() {
		// Reports this screen as the MP4 trailer section.
		return AppScreen.AppSection.trailer_mp4;
	}

	private static void applyParams(final Bundle params, final AppScreen appScreen) {
		if (params != null) appScreen.setProgramParams(params, AppScreen.Origin.direct);
	}

}
