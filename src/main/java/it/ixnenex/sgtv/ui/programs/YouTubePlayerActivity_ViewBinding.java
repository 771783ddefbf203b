/*
 * Finds the required player view in the source view and stores it into the activity's
 * youTubePlayerView field, then nulls that field on unbind. A second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;

import butterknife.Unbinder;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import unnamed.ViewFinder;

public class YouTubePlayerActivity_ViewBinding implements Unbinder {
	private YouTubePlayerActivity target;

	public YouTubePlayerActivity_ViewBinding(YouTubePlayerActivity target, View source) {
		this.target = target;

		target.youTubePlayerView = ViewFinder.findRequiredViewAsType(source, 2131297464, "field 'youTubePlayerView'", YouTubePlayerView.class);
	}

	@Override
	public void unbind() {
		YouTubePlayerActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.youTubePlayerView = null;
	}
}
