/*
 * Lets the user pick a stretch of video frames for a GIF, using a seek bar whose steps are tiles
 * of frames and a frame selector that shows the frames of a tile. The FramesView callbacks drive
 * loading: showLoading and onLoadProgress fill the progress pie, and showVideoFramesInfo hands
 * over the frame grid. Once the grid arrives, the seek bar is enabled and the selector is set to
 * frame 0. The seek bar then receives the frames and reports back through onReady, which reveals
 * the controls or shows an error. User drags reach the selector through an event subject, and the
 * selector reports frame changes back through onFrameChanged. getStartAndEndIndicesForGif turns
 * the last reported frame into an absolute start and end index.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSeekBar;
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
 * Acts as the frames view for loading, as the seek bar's frames-ready listener, and as the frame
 * selector's listener, so every callback of the three flows lands on this one object.
 */
public class CreateGifControllerComponent extends FrameLayout implements MemeFramesContract.FramesView, FrameSeekBar.OnFramesReadyListener, FrameSelectorLayout.FrameSelectorListener {

    private static final String TAG = CreateGifControllerComponent.class.getSimpleName();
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
    /**
     * Stays null until setComponentCallback is called; while it is null, a tap on retry leaves the
     * error visible and does nothing.
     */
    private MemeFramesContract.ComponentCallback componentCallback;

    public CreateGifControllerComponent(@NonNull Context context) {
        super(context);
        // Stored before init(), because init() reads it to get the layout inflater; each
        // constructor follows the same order.
        this.context = context;
        init();
    }

    public CreateGifControllerComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CreateGifControllerComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * This constructor exists only on API 21 and later, where the four-argument FrameLayout
     * constructor is available.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CreateGifControllerComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    /**
     * Writes the same number to the pie's label and to its fill, so 42 shows "42 %".
     */
    public void showLoadProgress(int progress) {
        AppLog.d(TAG, "progress load " + progress);
        progressPieView.setText(progress + " %");
        progressPieView.setProgress(progress);
    }

    private Context context;
    private VideoFramesInfo videoFramesInfo;

    /**
     * Created when the field is initialised, which happens before the constructor body calls
     * init(), so subscribeTileSelection always has a subject to subscribe to.
     */
    private EventSubject<Integer> tileSubject = EventSubject.create();
    private Disposable subscription;
    /**
     * Total number of frames across all tiles, computed in setVideoFramesInfo; it caps the end
     * index of the GIF range.
     */
    private int totalFrames;
    private boolean frameReady;
    /**
     * Last frame reported by the selector; while it is null, getStartAndEndIndicesForGif returns
     * null.
     */
    private VideoFrame currentFrame;
    /**
     * Kept so that a repeated showToast and a successful onReady can cancel the waiting message.
     */
    private Toast toast;

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view puts the inflated children under it, which is where
        // ButterKnife.bind looks up the annotated fields on the next line.
        inflater.inflate(R.layout.layout_controller_create_gif, this, true);
        ButterKnife.bind(this);
        // INVISIBLE rather than GONE keeps the controls' space in the layout until onReady shows
        // them.
        containerComponent.setVisibility(View.INVISIBLE);
        // Stays disabled until setVideoFramesInfo supplies the frame grid.
        sbFrames.setEnabled(false);
        sbFrames.setProgress(0);
        selectFrameLayout.setEventListener(this);
        sbFrames.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are emitted; the setProgress calls in onFrameChanged and
                // onFrameSelected pass false here, so a frame change from the selector does not
                // send a tile back to it.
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

        errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry() {
                // The error is hidden only when a callback exists to run the retry.
                if (componentCallback != null) {
                    errorLayout.setVisibility(View.GONE);
                    componentCallback.onRetry();
                }
            }
        });
    }

    @Override
    public void onFrameChanged(VideoFrame frame) {
        // This frame is the one getStartAndEndIndicesForGif uses as the start of the GIF.
        currentFrame = frame;
        // each seek bar step covers one tile of rows * columns frames
        int seekbarProgress = (int) (frame.getAbsoluteIndexFrame() / (videoFramesInfo.getTilesRows() * videoFramesInfo.getTilesColumns()));
        // With 2 rows and 5 columns, a tile holds 10 frames, so absolute frame 23 gives step 23 /
        // 10 = 2 after integer division.
        sbFrames.setProgress(seekbarProgress);
    }

    @Override
    public void onFrameSelected(int index, VideoFrame imageFrame) {
        frameReady = true;
        // The index is divided in the same way as an absolute frame index, so index 17 with 10
        // frames per tile moves the bar to step 1.
        int seekbarProgress = (int) (index / (videoFramesInfo.getTilesRows() * videoFramesInfo.getTilesColumns()));
        sbFrames.setProgress(seekbarProgress);
    }

    /**
     * Subscribes to the tiles chosen on the seek bar and
     * forwards each of them to the frame selector.
     */
    private void subscribeTileSelection() {
        // The subscription work is placed on the provider's background scheduler, and tiles are
        // delivered on its main-thread scheduler, so selectFrame runs on that scheduler.
        subscription = tileSubject
                .subscribeOn(SchedulerProvider.getInstance().background())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer tile) throws Exception {
                        AppLog.d(TAG, "tile selected: " + tile);
                        selectFrameLayout.selectFrame(tile);
                    }
                });
    }

    /**
     * This method will set the video frame info, to be able to create the frames
     * for the select frame.
     */
    private void setVideoFramesInfo(VideoFramesInfo videoFramesInfo) {
        // Stored first, because onFrameChanged and onFrameSelected divide by this object's rows
        // and columns.
        this.videoFramesInfo = videoFramesInfo;
        sbFrames.setEnabled(true);
        selectFrameLayout.setVideoFramesInfo(this.videoFramesInfo);
        // The selector starts on the first tile and its first frame, matching the seek bar's
        // progress of 0 set in init().
        selectFrameLayout.selectFrame(0);
        selectFrameLayout.setCurrentFrame(0);
        // With 4 tiles of 2 rows and 5 columns, this gives 4 * 5 * 2 = 40 frames.
        totalFrames = (int) (this.videoFramesInfo.getTiles().size() * this.videoFramesInfo.getTilesColumns() * this.videoFramesInfo.getTilesRows());
        // setFrames is posted to the seek bar's queue and runs about 10 ms later, not inline; this
        // component is passed as the listener, so its onReady ends the loading.
        sbFrames.postDelayed(new Runnable() {
            @Override
            public void run() {
                sbFrames.setFrames(CreateGifControllerComponent.this.videoFramesInfo, CreateGifControllerComponent.this);
            }
        }, 10L);
    }

    /**
     * This method will retrieve start and finish absolute indices (frames) for the
     * current meme that is edited
     *
     * @return <start, end> frame indexes
     */
    public Pair<Integer, Integer> getStartAndEndIndicesForGif() {
        if (currentFrame != null) {
            // The range spans five rows' worth of frames. With 5 columns, start 12 ends at 37;
            // start 38 would give 63, which the next line caps at a total of 40.
            int endindex = (int) (currentFrame.getAbsoluteIndexFrame() + 5 * videoFramesInfo.getTilesColumns());
            endindex = Math.min(endindex, totalFrames);
            return new Pair<Integer, Integer>(currentFrame.getAbsoluteIndexFrame(), endindex);
        }
        return null;
    }

    /**
     * This method will retrieve the info about the time range (start and finish)
     * for the current meme
     */
    public MemeTimeRange getMemeTimeRange() {
        // Returns null until showVideoFramesInfo has delivered the frame grid.
        if (videoFramesInfo != null) {
            return videoFramesInfo.getTimeRange();
        }
        return null;
    }

    public VideoFramesInfo getVideoFramesInfo() {
        return videoFramesInfo;
    }

    /**
     * Sets the context to null, so showToast, which needs it, has to be called before this.
     */
    public void release() {
        selectFrameLayout.release();
        context = null;
    }

    /**
     * Cancelling the previous toast stops repeated taps from queuing several copies of the
     * message.
     */
    public void showToast() {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, R.string.wait_memes_loading, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void setComponentCallback(MemeFramesContract.ComponentCallback componentCallback) {
        this.componentCallback = componentCallback;
    }

    @Override
    public void showLoading() {
        // Resets the pie to 0 so that a reload starts from an empty indicator.
        progressBar.setVisibility(VISIBLE);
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
        // New progress means loading has resumed after a retry, so an error still on screen is
        // hidden.
        if(errorLayout.getVisibility() == VISIBLE) {
            errorLayout.setVisibility(GONE);
        }
        showLoadProgress(progress);
    }

    @Override
    public void onReady(Throwable t) {
        // Both loaders are hidden whether loading failed or not; only the success branch reveals
        // the controls, lets the selector show its frames and cancels the waiting toast.
        progressBar.setVisibility(GONE);
        loaderContainer.setVisibility(View.GONE);
        if(t != null) {
            showVideoError();
        }else {
            containerComponent.setVisibility(View.VISIBLE);
            selectFrameLayout.showFrames();
            if (toast != null) {
                toast.cancel();
            }
        }
    }
}
