/*
 * Connects a MediaControlsLayout to its inflated views. The constructor looks up each view by id,
 * fills the layout's eight view fields and installs click listeners that call playPause, cast,
 * volumeClick, fullscreenExit, skip and overlayClick. The clickable views are kept so that unbind
 * can detach their listeners. unbind clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package it.ixnenex.fullscreenvideowebview.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.BoundClickListener;
import unnamed.R;
import unnamed.ViewFinder;

public class MediaControlsLayout_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private MediaControlsLayout target;

  /**
   * This and the other view fields below are held only so unbind can remove their click listeners.
   */
  private View playPauseView;

  private View castView;

  private View volumeView;

  private View fullscreenExitView;

  private View skipNextView;

  private View skipPreviousView;

  private View overlayView;

  public MediaControlsLayout_ViewBinding(MediaControlsLayout target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The description names the field and
    // the method that depend on this view.
    view = ViewFinder.findRequiredView(source, R.id.btn_play_pause, "field 'playPauseButton' and method 'playPause'");
    // Narrows the same view to ImageButton for the field.
    target.playPauseButton = ViewFinder.castView(view, R.id.btn_play_pause, "field 'playPauseButton'", ImageButton.class);
    playPauseView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.playPause();
      }
    });
    // Views without a click handler are assigned directly; playOverlayButton and loader stay plain
    // View.
    target.playOverlayButton = ViewFinder.findRequiredView(source, R.id.btn_play_overlay, "field 'playOverlayButton'");
    target.txtPositionDuration = ViewFinder.findRequiredViewAsType(source, R.id.txt_position_duration, "field 'txtPositionDuration'", TextView.class);
    target.seekBar = ViewFinder.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.controlsPanel = ViewFinder.findRequiredViewAsType(source, R.id.controls_panel, "field 'controlsPanel'", ViewGroup.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_cast, "field 'castButton' and method 'cast'");
    target.castButton = ViewFinder.castView(view, R.id.btn_cast, "field 'castButton'", ImageButton.class);
    castView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.cast();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_volume, "field 'volumeButton' and method 'volumeClick'");
    target.volumeButton = ViewFinder.castView(view, R.id.btn_volume, "field 'volumeButton'", ImageButton.class);
    volumeView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.volumeClick();
      }
    });
    // Fullscreen exit, both skip buttons and the overlay get no field, only a listener.
    view = ViewFinder.findRequiredView(source, R.id.btn_fullscreen_exit, "method 'fullscreenExit'");
    fullscreenExitView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.fullscreenExit();
      }
    });
    // Both skip buttons route to the same skip method, which receives the clicked view to tell
    // them apart.
    view = ViewFinder.findRequiredView(source, R.id.btn_skip_next, "method 'skip'");
    skipNextView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.skip(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_skip_previous, "method 'skip'");
    skipPreviousView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.skip(clicked);
      }
    });
    // R.id.overlay is a different view from R.id.btn_play_overlay, which backs playOverlayButton.
    view = ViewFinder.findRequiredView(source, R.id.overlay, "method 'overlayClick'");
    overlayView = view;
    view.setOnClickListener(new BoundClickListener() {
      @Override
      public void onViewClicked(View clicked) {
        target.overlayClick();
      }
    });
  }

  @Override
  public void unbind() {
    MediaControlsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so a repeated call hits the guard above.
    this.target = null;

    target.playPauseButton = null;
    target.playOverlayButton = null;
    target.txtPositionDuration = null;
    target.seekBar = null;
    target.loader = null;
    target.controlsPanel = null;
    target.castButton = null;
    target.volumeButton = null;

    // Removing each listener drops the reference from the view back to the target.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    castView.setOnClickListener(null);
    castView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    fullscreenExitView.setOnClickListener(null);
    fullscreenExitView = null;
    skipNextView.setOnClickListener(null);
    skipNextView = null;
    skipPreviousView.setOnClickListener(null);
    skipPreviousView = null;
    overlayView.setOnClickListener(null);
    overlayView = null;
  }
}
