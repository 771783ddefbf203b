/*
 * Lets the user step through a video's frames one at a time, or by whole tile rows, with
 * press-and-hold buttons. The current frame is shown in an ImageView and each change is reported
 * to a FrameSelectorListener. A press runs one of four self-reposting Runnables on a shared
 * Handler until release or cancel removes it. Each tick asks the FrameStore for the frame at
 * currentIndex plus or minus an offset on the io scheduler, then, on the main thread, decodes the
 * file, scales it to the view and moves currentIndex. setVideoFramesInfo must come before
 * selectFrame, setCurrentFrame or a row seek, and the listener must be set before any navigation.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import it.ixnenex.sgtv.R;
import unnamed.AppLog;
import unnamed.FrameStore;
import unnamed.KeyFrame;
import unnamed.LayoutUtils;
import unnamed.SchedulerProvider;
import unnamed.VideoFrame;
import unnamed.VideoFramesInfo;
import unnamed.Tile;
import unnamed.ViewUtils;
import com.github.florent37.viewtooltip.ViewTooltip;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.subjects.PublishSubject;
import androidx.core.view.ViewCompat;

public class FrameSelectorLayout extends FrameLayout {

    /**
     * release sets this to null. initViews reads it, so each constructor must assign it before
     * calling initViews.
     */
    private Context context;

    public FrameSelectorLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FrameSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public FrameSelectorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    @BindView(R.id.ivFrameSelected)
    ImageView ivFrameSelected;
    @BindView(R.id.btnBackSecond)
    AppCompatImageButton btnBackSecond;
    @BindView(R.id.btnBackFrame)
    AppCompatImageButton btnBackFrame;
    @BindView(R.id.btnForwardFrame)
    AppCompatImageButton btnFarwardFrame;
    @BindView(R.id.btnForwardSecond)
    AppCompatImageButton btnFarwardSecond;
    @BindView(R.id.rlControls)
    RelativeLayout rlControls;
    private VideoFramesInfo videoInfo;
    private Unbinder unbinder;
    /**
     * A frame index in the FrameStore, not a grid position. Step and row loads change it only
     * after a loaded frame comes back, while selectFrame and setCurrentFrame derive it through
     * LayoutUtils.toFrameIndex.
     */
    private int currentIndex;
    private FrameSelectorListener eventListener;
    private List<KeyFrame> frameList = new ArrayList<>();

    /**
     * Set on the first scheduleHint call, so the tooltip is attempted at most once per view
     * instance.
     */
    private boolean hintShown;

    public interface FrameSelectorListener {
        void onFrameSelected(int position, VideoFrame frameInfo);
        void onFrameChanged(VideoFrame frameInfo);
    }

    /**
     * The grid position last passed to selectFrame, kept so that showFrames can select it again.
     */
    private int selectedPosition;
    private FrameStore frameStore;
    /**
     * Created with the constructing thread's looper, so the repeating Runnables run on that
     * thread. The stop methods must use this same Handler to cancel them.
     */
    private Handler handler = new Handler();
    /**
     * Values pushed here are debounced by 250 ms, so during a burst only the last index reaches
     * frameStore.requestFrame.
     */
    private PublishSubject<Integer> indexSubject = PublishSubject.create();


    /**
     * Runs once on touch-down, then reposts itself every 500 ms until stopRowBack removes it on
     * touch-up or cancel. The finally keeps the loop going even if a load throws.
     */
    Runnable seekRowBackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadPreviousRow();
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                handler.postDelayed(seekRowBackRunnable, 500);
            }
        }
    };

    /**
     * The same hold-to-repeat loop as seekRowBackRunnable, stepping one row forward every 500 ms
     * until stopRowForward removes it.
     */
    Runnable seekRowForwardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadNextRow();
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                handler.postDelayed(seekRowForwardRunnable, 500);
            }
        }
    };

    /**
     * Steps one frame forward every 100 ms while the button is held. currentIndex moves only when
     * a load's callback runs, so ticks issued before then target the same frame: two ticks at
     * index 40 both request 41.
     */
    Runnable stepForwardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadNextFrame();
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                handler.postDelayed(stepForwardRunnable, 100);
            }
        }
    };

    /**
     * The backward counterpart of stepForwardRunnable, stopped by stopStepBack.
     */
    Runnable stepBackRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                loadPreviousFrame();
            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                handler.postDelayed(stepBackRunnable, 100);
            }
        }
    };

    /**
     * targetIndex is fixed when the tick runs. An error arrives as a null frame with a Throwable,
     * so a null frame or an error leaves both currentIndex and the image unchanged.
     */
    private void loadPreviousFrame() {
        final int targetIndex = currentIndex - 1;
        frameStore.loadFrame(targetIndex)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new BiConsumer<VideoFrame, Throwable>() {
                    @Override
                    public void accept(VideoFrame frame, Throwable error) throws Exception {
                        if(frame != null){
                            try{
                                // The index moves before decoding, so if decoding or scaling
                                // throws, the catch invalidates the frame at the new index rather
                                // than the old one.
                                currentIndex = targetIndex;
                                File file = new File(frame.getUrlFile());
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap frameBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                // Scaled with filtering to the ImageView's current width and
                                // height. A view not yet laid out has zero size and makes this
                                // throw.
                                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, ivFrameSelected.getWidth(), ivFrameSelected.getHeight(), true);
                                ivFrameSelected.setImageBitmap(frameBitmap);
                                // The listener receives frameStore.getFrame for the new index, not
                                // the frame object that loadFrame delivered.
                                eventListener.onFrameChanged(frameStore.getFrame(currentIndex));

                            }catch (Exception ex){
                                ex.printStackTrace();
                                frameStore.invalidateFrame(currentIndex);
                            }

                        }
                    }
                });

    }

    /**
     * Unlike loadPreviousFrame, the index moves only if the frame's file exists, and a failure is
     * only logged; the frame is not invalidated.
     */
    private void loadNextFrame() {
        final int targetIndex = currentIndex + 1;
        frameStore.loadFrame(targetIndex)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new BiConsumer<VideoFrame, Throwable>() {
                    @Override
                    public void accept(VideoFrame frame, Throwable error) throws Exception {
                        if(frame != null){
                            try{
                                File file = new File(frame.getUrlFile());
                                if(file.exists()){
                                    currentIndex = targetIndex;
                                    BitmapFactory.Options options = new BitmapFactory.Options();

                                    Bitmap frameBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                    frameBitmap = Bitmap.createScaledBitmap(frameBitmap, ivFrameSelected.getWidth(), ivFrameSelected.getHeight(), true);

                                    ivFrameSelected.setImageBitmap(frameBitmap);

                                    eventListener.onFrameChanged(frameStore.getFrame(currentIndex));
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                    }
                });
    }

    private void loadPreviousRow() {
        // Moves back one tile row: with currentIndex 12 and 5 tile columns, the target is 7.
        final int targetIndex = (int) (currentIndex - videoInfo.getTilesColumns());
        frameStore.loadFrame(targetIndex)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new BiConsumer<VideoFrame, Throwable>() {
                    @Override
                    public void accept(VideoFrame frame, Throwable error) throws Exception {
                        if(frame != null) {
                            // Set before the try, so the index moves back a row even when decoding
                            // the file fails.
                            currentIndex = targetIndex;
                            try{
                                File file = new File(frame.getUrlFile());
                                BitmapFactory.Options options = new BitmapFactory.Options();

                                Bitmap frameBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, ivFrameSelected.getWidth(), ivFrameSelected.getHeight(), true);
                                ivFrameSelected.setImageBitmap(frameBitmap);

                                eventListener.onFrameChanged(frameStore.getFrame(currentIndex));
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                    }
                });
    }

    private void loadNextRow() {
        // Moves forward one tile row: index 7 with 5 columns targets 12.
        final int targetIndex = (int) (currentIndex + videoInfo.getTilesColumns());
        frameStore.loadFrame(targetIndex)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(new BiConsumer<VideoFrame, Throwable>() {
                    @Override
                    public void accept(VideoFrame frame, Throwable error) throws Exception {
                        if(frame != null){
                            currentIndex = targetIndex;
                            try{
                                File file = new File(frame.getUrlFile());
                                BitmapFactory.Options options = new BitmapFactory.Options();

                                Bitmap frameBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                                frameBitmap = Bitmap.createScaledBitmap(frameBitmap, ivFrameSelected.getWidth(), ivFrameSelected.getHeight(), true);
                                ivFrameSelected.setImageBitmap(frameBitmap);

                                eventListener.onFrameChanged(frameStore.getFrame(currentIndex));
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                    }
                });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews() {
        // FrameStore comes from a per-context getInstance call, and every load, query and request
        // in this view goes through it.
        frameStore = FrameStore.getInstance(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2131493001, this, true);
        // The Unbinder is kept for release, which clears the bound views.
        unbinder = ButterKnife.bind(this);

        btnBackSecond.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, up and cancel events are handled. Returning false lets the button's own touch
                // handling run as well.
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    seekRowBackRunnable.run();
                }else if(action == MotionEvent.ACTION_UP){
                    stopRowBack();
                    v.performClick();
                }else if(action == MotionEvent.ACTION_CANCEL){
                    stopRowBack();
                }
                return false;
            }
        });

        // Same pattern as the row-back button: a press starts seekRowForwardRunnable at once, and
        // up or cancel removes its pending repeat.
        btnFarwardSecond.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    seekRowForwardRunnable.run();
                }else if(action == MotionEvent.ACTION_UP){
                    stopRowForward();
                    v.performClick();
                }else if(action == MotionEvent.ACTION_CANCEL){
                    stopRowForward();
                }
                return false;
            }
        });

        // Holding this button steps forward one frame every 100 ms through stepForwardRunnable.
        btnFarwardFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == MotionEvent.ACTION_DOWN){
                    stepForwardRunnable.run();
                }

                else if(action == MotionEvent.ACTION_UP){
                    stopStepForward();
                    v.performClick();
                }else if(action == MotionEvent.ACTION_CANCEL){
                    stopStepForward();
                }
                return false;
            }
        });

        // Mirror of the forward-frame button, driving stepBackRunnable.
        btnBackFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if(action == MotionEvent.ACTION_DOWN){
                    stepBackRunnable.run();
                }

                else if(action == MotionEvent.ACTION_UP){
                    stopStepBack();
                    v.performClick();
                }else if(action == MotionEvent.ACTION_CANCEL){
                    stopStepBack();
                }
                return false;
            }
        });

        // start subject
        indexSubject.debounce(250L, TimeUnit.MILLISECONDS)
                .subscribeOn(SchedulerProvider.getInstance().computation())
                .observeOn(SchedulerProvider.getInstance().computation())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onNext(Integer integer) {
                        AppLog.d("on next frame", "index: " + integer);
                        // Runs on the computation scheduler, so requestFrame is called off the UI
                        // thread.
                        frameStore.requestFrame(integer);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Removes only pending posts of stepBackRunnable; the other three loops keep running.
     */
    private void stopStepBack() {
        handler.removeCallbacks(stepBackRunnable);
    }

    private void stopStepForward() {
        handler.removeCallbacks(stepForwardRunnable);
    }

    private void stopRowForward() {
        handler.removeCallbacks(seekRowForwardRunnable);
    }

    void stopRowBack() {
        handler.removeCallbacks(seekRowBackRunnable);
    }

    /**
     * Rebuilds frameList from scratch by appending each tile's key frames in tile order, then
     * hands the same info to the FrameStore. Must run before any method that reads tile rows or
     * columns.
     */
    public void setVideoFramesInfo(VideoFramesInfo videoInfo) {
        frameList.clear();
        this.videoInfo = videoInfo;

        for (Tile videoTiler : this.videoInfo.getTiles()) {
            frameList.addAll(videoTiler.getKeyFrames());
        }

        this.frameStore.setVideoInfo(this.videoInfo);

    }

    public void setEventListener(FrameSelectorListener frameSelectorListener) {
        this.eventListener = frameSelectorListener;
    }


    /**
     * Notifies the listener before the image is shown: first onFrameChanged, then onFrameSelected
     * with the frame index rather than the grid position.
     */
    public void selectFrame(int position) {

        this.selectedPosition = position;
        currentIndex = LayoutUtils.toFrameIndex(position, videoInfo.getTilesRows(), videoInfo.getTilesColumns());

        this.eventListener.onFrameChanged(frameStore.getFrame(currentIndex));
        this.eventListener.onFrameSelected(currentIndex, frameStore.getFrame(currentIndex));

        // blockingGet waits on the calling thread until the query finishes, so this method does
        // not return before the FrameStore answers.
        VideoFrame frameInfo = frameStore
                .queryFrame(currentIndex)
                .blockingGet();

        AppLog.d("frameSelector", "select frame at: " + currentIndex);


        // A null result or a missing file only logs frameNotReady and keeps the previous image.
        // The file is decoded at full size, unlike the scaled step loads.
        if(frameInfo != null){
            File file = new File(frameInfo.getUrlFile());
            if(file.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                ivFrameSelected.setImageBitmap(bitmap);
            }else{
                AppLog.d("frameSelector", "frameNotReady: " + currentIndex);
            }
        }else{
            AppLog.d("frameSelector", "frameNotReady: " + currentIndex);
        }
    }

    /**
     * Moves currentIndex and asks the FrameStore for that frame, but neither shows it nor notifies
     * the listener.
     */
    public void setCurrentFrame(int position){
        currentIndex = LayoutUtils.toFrameIndex(position, videoInfo.getTilesRows(), videoInfo.getTilesColumns());
        this.updateIndex(currentIndex);
    }

    /**
     * The parameter shadows the field, so this only requests the given index and leaves
     * currentIndex as it is.
     */
    public void updateIndex(int currentIndex) {
        frameStore.requestFrame(currentIndex);
    }

    /** Shows the selected position's frame once the frames are there. */
    public void showFrames() {
        selectFrame(selectedPosition);
    }

    /**
     * Calling this twice throws, because the Unbinder refuses a second unbind. Afterwards the
     * bound views, the listener and the context are all null.
     */
    public void release() {
        unbinder.unbind();
        this.eventListener = null;
        this.context = null;
    }

    /**
     * hintShown is set before the disabled check, so if hints are disabled on the first call, this
     * view never shows the tooltip later.
     */
    public void scheduleHint() {
        if (!hintShown) {
            hintShown = true;

            if (!ViewUtils.isHintDisabled(getContext())) {
                if (btnFarwardFrame != null) {
                    // Posted 300 ms later on the button itself, so showHint checks again that the
                    // button is still attached before showing.
                    btnFarwardFrame.postDelayed(this::showHint, 300);
                }
            }
        }
    }

    private void showHint() {
        if (btnFarwardFrame != null && ViewCompat.isAttachedToWindow(btnFarwardFrame)) {
            // The tooltip sits to the left of the forward-frame button and hides itself after 3000
            // ms.
            ViewTooltip.on(btnFarwardFrame)
                    .autoHide(true, 3000)
                    .color(getContext().getResources().getColor(2131099710))
                    .textSize(TypedValue.COMPLEX_UNIT_SP, 14.0F)
                    .textColor(getContext().getResources().getColor(2131099690))
                    .position(ViewTooltip.Position.LEFT)
                    .text(getContext().getString(2131820683))
                    .corner(30)
                    .animation(new ViewTooltip.FadeTooltipAnimation())
                    .show();
        }
    }
}
