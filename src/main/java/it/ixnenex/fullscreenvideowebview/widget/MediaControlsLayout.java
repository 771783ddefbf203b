/*
 * A video control overlay. Taps on the layout bring up the controls panel, and a handler message
 * fades the panel out three seconds later while playback runs. Clicks on the seek bar, play/pause,
 * the overlay, cast, volume, skip and fullscreen exit go to a ControlsListener, and the host
 * pushes state back through setCurrentTime, setDuration, setPaused and setLoading. The paused and
 * loading flags decide the icons, whether the overlay shows and whether auto-hide is scheduled.
 * Views are bound in onFinishInflate, so the setters need inflation to have finished.
 */
package it.ixnenex.fullscreenvideowebview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.R;

public class MediaControlsLayout extends FrameLayout {

    @BindView(R.id.btn_play_pause) ImageButton playPauseButton;
    @BindView(R.id.btn_play_overlay) View playOverlayButton;
    @BindView(R.id.txt_position_duration) TextView txtPositionDuration;
    @BindView(R.id.seekbar) SeekBar seekBar;
    @BindView(R.id.loader) View loader;
    @BindView(R.id.controls_panel) ViewGroup controlsPanel;
    @BindView(R.id.btn_cast) ImageButton castButton;
    @BindView(R.id.btn_volume) ImageButton volumeButton;

    /**
     * Starts false, but onFinishInflate sets it to true, so the first playPause tap switches to
     * playing.
     */
    private boolean paused;
    private boolean loading;
    private ControlsListener listener;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch, that is, while the user drags the
     * thumb.
     */
    private boolean seeking;

    /**
     * Reused for every time label and cleared before each rebuild.
     */
    private final StringBuilder timeBuilder = new StringBuilder(20);
    private String positionText = "00:00:00";
    /**
     * Together with positionText this gives the initial label "00:00:00 / N.D.".
     */
    private String durationText = "N.D.";

    /**
     * Attached to the animator only by the fade-out, so the panel becomes GONE only once a
     * fade-out has finished.
     */
    private final Animator.AnimatorListener hideAnimatorListener = new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
            controlsPanel.setVisibility(GONE);
        }
    };

    // Message 1 fades the controls panel out.
    private final Handler controlsHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 1) {
                controlsPanel.animate().cancel();
                // The panel is kept VISIBLE while alpha runs to 0; hideAnimatorListener applies
                // GONE at the end.
                controlsPanel.animate().setListener(hideAnimatorListener).alpha(0f);
                controlsPanel.setVisibility(VISIBLE);
            }
        }
    };

    public MediaControlsLayout(Context context) {
        super(context);
    }

    public MediaControlsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControlsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaControlsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Any ACTION_UP seen here, including one over a child, brings the panel back, and auto-hide is
     * scheduled only while playing and not loading. The super result is returned, so children
     * still receive their events.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            showControls();
            if (!paused && !loading) {
                scheduleHide();
            }
        }
        return intercept;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        // Always returns true, so every touch stream that reaches the layout itself is consumed
        // here.
        super.onTouchEvent(ev);
        return true;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before updateTimeText and the listener setup below, since both use the
        // bound views.
        ButterKnife.bind(this);

        updateTimeText();

        // Consumes all touches on the controls panel.
        controlsPanel.setOnTouchListener(new OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        paused = true;

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags refresh the label here; setCurrentTime calls setProgress while
                // seeking is false. Progress is in seconds, so 75 shows 00:01:15.
                if (seeking) {
                    positionText = formatTime(progress);
                    updateTimeText();
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                // Cancels any pending fade so the panel stays up while the user drags.
                controlsHandler.removeMessages(1);
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    // The listener gets the position once, on release, not on each progress step.
                    listener.onSeek(seekBar.getProgress());
                }
                // Cleared after onSeek, so setCurrentTime calls made from inside onSeek are still
                // ignored.
                seeking = false;
                if (!paused && !loading) {
                    scheduleHide();
                }
            }
        });
    }

    @OnClick void playPause() {
        // Taps are ignored while loading; the stored paused state does not change.
        if (loading) {
            return;
        }
        // Toggles first, so the listener receives the new state.
        setPausedInternal(!paused);
        if (listener != null) {
            listener.onPlayPause(paused);
        }
    }

    private void play() {
        setPausedInternal(false);
        if (listener != null) {
            listener.onPlayPause(false);
        }
    }

    @OnClick void fullscreenExit() {
        if (listener != null) {
            listener.onFullscreenExit();
        }
    }

    @OnClick void cast() {
        if (listener != null) {
            listener.onCast();
        }
    }

    /**
     * Handles both skip buttons and tells them apart by the id of the clicked view.
     */
    @OnClick void skip(View view) {
        if (listener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_skip_next) {
            listener.onSkipNext();
        } else if (id == R.id.btn_skip_previous) {
            listener.onSkipPrevious();
        }
    }

    @OnClick void overlayClick() {
        // The overlay starts playback only while the play overlay is shown, which happens when
        // paused and not loading.
        if (playOverlayButton.getVisibility() == VISIBLE) {
            play();
        }
    }

    @OnClick void volumeClick() {
        if (listener != null) {
            listener.onVolumeClick();
        }
    }

    // Formats a number of seconds as HH:MM:SS.
    private static String formatTime(long time) {
        // For 3725 s: totalMinutes = 62, hours = 1, minutes = 2, seconds = 3725 - 120 - 3600 = 5,
        // giving "01:02:05".
        long totalMinutes = TimeUnit.SECONDS.toMinutes(time);
        long hours = TimeUnit.MINUTES.toHours(totalMinutes);
        long minutes = totalMinutes - TimeUnit.HOURS.toMinutes(hours);
        long seconds = time - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours);
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void updateTimeText() {
        timeBuilder.setLength(0);
        timeBuilder.append(positionText);
        timeBuilder.append(" / ");
        timeBuilder.append(durationText);
        txtPositionDuration.setText(timeBuilder);
    }

    /**
     * Removing first keeps at most one hide pending, so every call restarts the 3000 ms delay.
     */
    private void scheduleHide() {
        controlsHandler.removeMessages(1);
        controlsHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void showControls() {
        controlsHandler.removeMessages(1);
        controlsPanel.animate().cancel();
        // Clearing the listener keeps a finished fade-in from setting the panel GONE, and
        // cancelling stops any fade-out in progress.
        controlsPanel.animate().setListener(null).alpha(1f);
        controlsPanel.setVisibility(VISIBLE);
    }

    /**
     * While loading, only the flag is stored; setLoading(false) later applies the overlay, icon and
     * hide for this value.
     */
    private void setPausedInternal(boolean paused) {
        // Setting the same value returns here without showing the controls or calling anything.
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (loading) {
            return;
        }

        showControls();

        if (paused) {
            playOverlayButton.setVisibility(VISIBLE);
            playPauseButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        } else {
            scheduleHide();
            playOverlayButton.setVisibility(GONE);
            playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
        }
    }

    public void setListener(ControlsListener listener) {
        this.listener = listener;
    }

    /**
     * The position is in seconds, as formatTime expects, and also becomes the seek bar progress.
     */
    public void setCurrentTime(int position) {
        // Skipped during a drag so the thumb and label are not pulled away from the user's finger.
        if (seeking) {
            return;
        }
        positionText = formatTime(position);
        seekBar.setProgress(position);
        updateTimeText();
    }

    public void setDuration(int duration) {
        // A negative value such as -1 means the length is unknown: the label shows N.D. and
        // seeking is disabled. Zero or more becomes the seek bar maximum.
        if (duration < 0) {
            durationText = "N.D.";
            seekBar.setEnabled(false);
        } else {
            seekBar.setMax(duration);
            seekBar.setEnabled(true);
        }
        durationText = duration >= 0 ? formatTime(duration) : "N.D.";
        updateTimeText();
    }

    public void setPaused(boolean paused) {
        setPausedInternal(paused);
    }

    /**
     * While loading, the loader and the pause icon show and no hide is scheduled, since
     * showControls removes any pending one. On false, the paused value stored meanwhile decides
     * the overlay, the icon and auto-hide.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        showControls();
        if (loading) {
            loader.setVisibility(VISIBLE);
            playOverlayButton.setVisibility(GONE);
            playPauseButton.setImageResource(R.drawable.ic_pause_black_24dp);
        } else {
            loader.setVisibility(GONE);
            playOverlayButton.setVisibility(paused ? VISIBLE : GONE);
            playPauseButton.setImageResource(paused ? R.drawable.ic_play_arrow_black_24dp : R.drawable.ic_pause_black_24dp);
            if (!paused) {
                scheduleHide();
            }
        }
    }

    public void setCastButtonVisible(boolean visible) {
        castButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The volume button becomes visible on the first call and stays visible.
     */
    public void setVolumeButtonMuted(boolean muted) {
        if (volumeButton.getVisibility() != VISIBLE) {
            volumeButton.setVisibility(VISIBLE);
        }
        volumeButton.setImageResource(muted ? R.drawable.ic_volume_off_black_24dp : R.drawable.ic_volume_up_black_24dp);
    }

    /**
     * Callbacks for user actions; onPlayPause receives the paused state after the change.
     */
    public interface ControlsListener {
        void onFullscreenExit();

        void onSeek(int position);

        void onPlayPause(boolean paused);

        void onSkipNext();

        void onSkipPrevious();

        void onCast();

        void onVolumeClick();
    }
}
