/*
 * Lets the user pick up to three still frames from a video for a meme. A seek bar chooses a tile
 * of frames, a frame selector shows the frames of that tile, and each of three slots takes the
 * selector's current frame when tapped. The FramesView callbacks drive loading. setVideoFramesInfo
 * enables the controls and hands the grid to the seek bar, whose completion goes to
 * onLoadComplete. onLoadComplete sets the ready flag and reveals the controls, or shows the memes
 * error. The hosting activity reads isReady, getSelectedImagesOfMeme and getMemeTimeRange. The
 * seek bar subscription is disposed when the view leaves the window.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSeekBar;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSelectedLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSelectorLayout;

import unnamed.AppLog;
import unnamed.SchedulerProvider;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import unnamed.EventSubject;
import unnamed.MemeFramesContract;
import unnamed.VideoFrame;
import unnamed.VideoFramesInfo;

/**
 * Receives loading callbacks as the frames view, tap and delete events from the three slots, and
 * frame changes from the selector.
 */
public class CreateStaticMemeControllerComponent extends FrameLayout implements MemeFramesContract.FramesView, FrameSelectedLayout.FrameEventListener, FrameSelectorLayout.FrameSelectorListener {

    @BindView(R.id.frame_selected1)
    FrameSelectedLayout frameSelected1;
    @BindView(R.id.frame_selected2)
    FrameSelectedLayout frameSelected2;
    @BindView(R.id.frame_selected3)
    FrameSelectedLayout frameSelected3;
    @BindView(R.id.select_frame_layout)
    FrameSelectorLayout selectFrameLayout;
    @BindView(R.id.sb_frames)
    FrameSeekBar sbFrames;
    @BindView(R.id.container)
    View containerComponent;
    @BindView(R.id.progress_pie_view)
    ProgressPieView progressPieView;
    @BindView(R.id.progress_bar)
    LinearLayout progressBar;
    @BindView(R.id.v_error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.loader_container)
    View loaderContainer;
    @BindView(R.id.rl_container_select_frame)
    RelativeLayout rlContainerSelectFrame;
    @BindView(R.id.rl_container_time_line)
    ConstraintLayout rlContainerTimeline;
    @BindView(R.id.rl_container_images_selected)
    RelativeLayout rlContainerImagesSelected;

    /**
     * Fills the pie's label and its ring with the same value, so 42 shows "42 %".
     */
    public void showLoadProgress(int progress) {
        AppLog.d("createStaticMeme", "progress load " + progress);
        progressPieView.setText(progress + " %");
        progressPieView.setProgress(progress);
    }


    /**
     * Stored by each constructor before init(), which reads it to get the inflater; release() sets
     * it to null.
     */
    private Context context;
    private VideoFramesInfo videoFramesInfo;
    /**
     * Created when the field is initialised, before any constructor body runs init(), so
     * subscribeTileSelection has a subject to subscribe to.
     */
    private EventSubject<Integer> tileSubject = EventSubject.create();
    private Disposable subscription;
    /**
     * Last frame reported by the selector, and the frame a slot takes when it is tapped; it is
     * null until the first report.
     */
    private VideoFrame currentFrame;
    private MemeFramesContract.ComponentCallback componentCallback;
    private boolean frameReady;
    private Toast toast;
    /**
     * Slot 1, 2 and 3 map to indices 0, 1 and 2; a null entry is an empty slot.
     */
    private VideoFrame[] selectedImages = new VideoFrame[3];
    /**
     * Set only by a successful onLoadComplete; the activity checks it before building a meme.
     */
    boolean ready = false;
    public CreateStaticMemeControllerComponent(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CreateStaticMemeControllerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CreateStaticMemeControllerComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing stops seek bar steps from reaching the selector; init() is the only place that
        // subscribes.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_create_static_meme, this, true);
        ButterKnife.bind(this);
        // The loader is visible from construction until onLoadComplete succeeds.
        progressBar.setVisibility(VISIBLE);
        containerComponent.setVisibility(INVISIBLE);
        sbFrames.setEnabled(false);
        sbFrames.setProgress(0);
        selectFrameLayout.setEventListener(this);
        sbFrames.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are emitted, so the progress set from onFrameChanged and
                // onFrameSelected does not send a tile back to the selector.
                if (fromUser) {
                    tileSubject.emit(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the thumb is released, the selector's current frame is set to the final
                // step.
                selectFrameLayout.setCurrentFrame(seekBar.getProgress());
            }
        });
        subscribeTileSelection();
        // The slots start disabled and are enabled in setVideoFramesInfo.
        initFrameSelectors();

        errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // Without a callback, the error stays on screen and nothing is retried.
                if(componentCallback != null) {
                    errorLayout.setVisibility(View.GONE);
                    componentCallback.onRetry();
                }
            }
        });
    }

    private void initFrameSelectors() {
        frameSelected1.setEnabled(false);
        frameSelected2.setEnabled(false);
        frameSelected3.setEnabled(false);
        frameSelected1.setEventListener(this);
        frameSelected2.setEventListener(this);
        frameSelected3.setEventListener(this);
    }

    /**
     * Subscribes to the tiles chosen on the seek bar and
     * forwards each of them to the frame selector.
     */
    private void subscribeTileSelection() {
        subscription = tileSubject
                .subscribeOn(SchedulerProvider.getInstance().background())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer tile) throws Exception {
                        AppLog.d("createStaticMeme", "tile selected: "+tile);
                        selectFrameLayout.selectFrame(tile);
                    }
                });
    }

    /**
     * This method will set the video frame info, to be able to create the frames
     * for the select frame.
     */
    public void setVideoFramesInfo(VideoFramesInfo videoFramesInfo) {
        this.videoFramesInfo = videoFramesInfo;
        // The seek bar and all three slots become usable together, once a frame grid exists.
        sbFrames.setEnabled(true);
        frameSelected1.setEnabled(true);
        frameSelected2.setEnabled(true);
        frameSelected3.setEnabled(true);
        selectFrameLayout.setVideoFramesInfo(this.videoFramesInfo);
        // The selector starts on the first tile and its first frame, matching the seek bar's
        // initial progress of 0.
        selectFrameLayout.selectFrame(0);
        selectFrameLayout.setCurrentFrame(0);
        // Called inline, unlike a posted call; the anonymous listener sends the seek bar's result,
        // a null or a Throwable, to onLoadComplete.
        sbFrames.setFrames(this.videoFramesInfo, new FrameSeekBar.OnFramesReadyListener() {
            @Override
            public void onReady(Throwable t) {
                onLoadComplete(t);
            }
        });
        // Makes the root of the view hierarchy visible.
        getRootView().setVisibility(VISIBLE);
    }

    private void onLoadComplete(Throwable t) {
        // The waiting toast is cancelled whether loading failed or succeeded.
        if(toast != null) {
            toast.cancel();
        }
        // On failure, ready stays false and the loaders stay visible, so the activity keeps
        // answering the menu action with the waiting toast.
        if (t != null) {
            showMemesError();
            return;
        }
        ready = true;
        progressBar.setVisibility(GONE);
        loaderContainer.setVisibility(View.GONE);
        containerComponent.setVisibility(VISIBLE);
        selectFrameLayout.showFrames();
    }

    public boolean isReady() {
        return ready;
    }

    public void showToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, R.string.wait_memes_loading, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onFrameClick(FrameSelectedLayout sender) {
        // A tap does nothing before the first frame report; otherwise the tapped slot shows the
        // current frame, and the same frame may be placed in more than one slot.
        if (currentFrame != null) {
            sender.setFrameSelected(currentFrame);
            if (sender == frameSelected1) {
                selectedImages[0] = currentFrame;
            }else if (sender == frameSelected2) {
                selectedImages[1] = currentFrame;
            }else if (sender == frameSelected3) {
                selectedImages[2] = currentFrame;
            }
        }
    }

    @Override
    public void onFrameDelete(FrameSelectedLayout sender, VideoFrame frame) {
        // The array entry is cleared first, then the slot's view.
        if (sender == frameSelected1) {
            selectedImages[0] = null;
        }else if (sender == frameSelected2) {
            selectedImages[1] = null;
        }else if (sender == frameSelected3) {
            selectedImages[2] = null;
        }
        sender.clearFrame();
    }


    @Override
    public void onFrameChanged(VideoFrame frame) {
        currentFrame = frame;
        // each seek bar step covers one tile of rows * columns frames
        int seekbarProgress = (int) (frame.getAbsoluteIndexFrame() / (videoFramesInfo.getTilesRows() * videoFramesInfo.getTilesColumns()));
        // With 3 rows and 4 columns, a tile holds 12 frames, so absolute frame 30 moves the bar to
        // step 30 / 12 = 2.
        sbFrames.setProgress(seekbarProgress);
    }

    @Override
    public void onFrameSelected(int index, VideoFrame imageFrame) {
        frameReady = true;
        // The index is divided in the same way, so index 11 with 12 frames per tile stays on step
        // 0.
        int seekbarProgress = (int) (index / (videoFramesInfo.getTilesRows() * videoFramesInfo.getTilesColumns()));
        sbFrames.setProgress(seekbarProgress);
    }


    /**
     * This method will retrieve the selected frames (max 3)
     * which are to be put on the meme.
     *
     * @return array of the 3 frame slots; empty slots are null
     */
    public VideoFrame[] getSelectedImagesOfMeme() {
        // Returns the field itself, so later slot changes show through in the array the caller
        // holds.
        return selectedImages;
    }

    /**
     * This method will retrieve the info about the time range (start and finish)
     * for the current meme
     */
    public MemeTimeRange getMemeTimeRange() {
        // Needs setVideoFramesInfo to have run first, since it reads the stored grid.
        return videoFramesInfo.getTimeRange();
    }

    public void setComponentCallback(MemeFramesContract.ComponentCallback callback) {
        this.componentCallback = callback;
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        // Resets the pie to 0 so that a reload starts from an empty indicator.
        showLoadProgress(0);
    }

    @Override
    public void showVideoFramesInfo(VideoFramesInfo videoInfo) {
        setVideoFramesInfo(videoInfo);
    }

    @Override
    public void showVideoError() {
        errorLayout.showMessageRes(R.string.error_loading_video_stream, true);
        errorLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showMemesError() {
        errorLayout.showMessageRes(R.string.error_loading_memes, true);
        errorLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadProgress(int progress) {
        // Progress after a failure means loading has resumed, so the error is hidden.
        if(errorLayout.getVisibility() == VISIBLE) {
            errorLayout.setVisibility(GONE);
        }
        showLoadProgress(progress);
    }

    public void release() {
        // The listener is removed before release, so no further selector events reach this view.
        selectFrameLayout.setEventListener(null);
        selectFrameLayout.release();
        context = null;
    }
}
