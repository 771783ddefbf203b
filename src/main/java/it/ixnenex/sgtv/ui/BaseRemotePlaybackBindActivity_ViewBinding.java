/*
 * Binds the six required views of BaseRemotePlaybackBindActivity from a root view by id, and
 * clears them again on unbind. The constructor looks up each view with
 * ViewFinder.findRequiredView, passing the field name for its error text, and writes the result
 * into the target's fields. unbind nulls those fields and may run only once: a second call finds
 * target already cleared and throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class BaseRemotePlaybackBindActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check at the start of unbind relies on this.
     */
    private BaseRemotePlaybackBindActivity target;

    public BaseRemotePlaybackBindActivity_ViewBinding(BaseRemotePlaybackBindActivity target, View source) {
        this.target = target;

        target.mSpinner = ViewFinder.findRequiredView(source, R.id.spinner, "field 'mSpinner'", ProgressBar.class);
        target.mBtnPlayPause = ViewFinder.findRequiredView(source, R.id.btn_play_pause, "field 'mBtnPlayPause'", ImageButton.class);
        target.mTxtCurrentPosition = ViewFinder.findRequiredView(source, R.id.txt_current_position, "field 'mTxtCurrentPosition'", TextView.class);
        target.mTxtDuration = ViewFinder.findRequiredView(source, R.id.txt_duration, "field 'mTxtDuration'", TextView.class);
        target.mSeekBar = ViewFinder.findRequiredView(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
        target.progressPieView = ViewFinder.findRequiredView(source, R.id.progressPieView, "field 'progressPieView'", ProgressPieView.class);
    }

    @Override
    public void unbind() {
        BaseRemotePlaybackBindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpinner = null;
        target.mBtnPlayPause = null;
        target.mTxtCurrentPosition = null;
        target.mTxtDuration = null;
        target.mSeekBar = null;
        target.progressPieView = null;
    }
}
