/*
 * Looks up the six views of a YouTubeItemAdapter.ViewHolder inside its item view, from the
 * thumbnail image to the enclosing card, and assigns each to the matching holder field. Each
 * lookup also passes a description naming the field it fills. unbind releases all six references
 * and can run only once: a second call finds the stored holder already null and throws
 * IllegalStateException.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class YouTubeItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private YouTubeItemAdapter.ViewHolder b;

  public YouTubeItemAdapter$ViewHolder_ViewBinding(YouTubeItemAdapter.ViewHolder b, View source) {
    this.b = b;
    b.thumbnail = ViewFinder.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    b.duration = ViewFinder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    b.titleVideo = ViewFinder.findRequiredViewAsType(source, R.id.title_video, "field 'titleVideo'", TextView.class);
    b.subtitleVideo = ViewFinder.findRequiredViewAsType(source, R.id.subtitle_video, "field 'subtitleVideo'", TextView.class);
    b.infoLayout = ViewFinder.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    b.cardViewYouTubeItem = ViewFinder.findRequiredViewAsType(source, R.id.cardViewYouTubeItem, "field 'cardViewYouTubeItem'", CardView.class);
  }

  @Override
  public void unbind() {
    YouTubeItemAdapter.ViewHolder b = this.b;
    if (b == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder reference before its fields is what makes the repeat-call check above
    // work.
    this.b = null;

    b.thumbnail = null;
    b.duration = null;
    b.titleVideo = null;
    b.subtitleVideo = null;
    b.infoLayout = null;
    b.cardViewYouTubeItem = null;
  }
}
