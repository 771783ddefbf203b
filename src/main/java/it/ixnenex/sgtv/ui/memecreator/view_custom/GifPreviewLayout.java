/*
 * Shows a looping preview of video frames, cycling image files in an ImageView every 100 ms by
 * re-posting one Runnable. loadFrames fetches a frame range off the main thread, and
 * buildFramePairs keeps the frames whose files exist as (path, absolute frame index) pairs. The
 * radio group picks NORMAL, REVERSE or YOYO playback. setEndGifLimitAt moves the last played
 * position, and getSelectedFrameForGifList returns the frames up to it. Every change to frames,
 * loop type or limit passes through restartAnimation, which cancels the pending Runnable and sets
 * the start index for the loop type.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.R;
import unnamed.AppLog;
import unnamed.VideoFrame;
import unnamed.FrameRepository;
import unnamed.SchedulerProvider;
import androidx.core.util.Pair;

public class GifPreviewLayout extends FrameLayout {

    private static final String LOG_TAG = GifPreviewLayout.class.getSimpleName();

    private final Context context;
    @BindView(R.id.rb_normal)
    RadioButton rbNormal;
    @BindView(R.id.rb_yoyo)
    RadioButton rbYoyo;
    @BindView(R.id.loop_type_radiogroup)
    RadioGroup loopTypeRadiogroup;
    @BindView(R.id.rb_reverse)
    RadioButton rbReverse;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;

    /**
     * lastX and lastY stay zero until the first layout report, so the preview area is sent to the
     * listener only once unless the image view sits at left 0 and top 0.
     */
    private int lastY;
    private int lastX;

    private FrameRepository frameLoader;
    /**
     * Ordered (file path, absolute frame index) pairs. Positions in this list, not absolute
     * indices, are what currentIndex and endLimitIndex refer to.
     */
    private List<Pair<String, Integer>> framePairs = new ArrayList<>();
    /**
     * Shows the current frame, moves currentIndex for the loop type, then re-posts itself after
     * 100 ms, about ten frames per second. With endLimitIndex 3, NORMAL plays 0,1,2,3,0, REVERSE
     * plays 3,2,1,0,3, and YOYO plays 0,1,2,3,2,1,0,1.
     */
    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            Pair<String, Integer> currentPair = framePairs.get(currentIndex);
            Bitmap tempBitmap = BitmapFactory.decodeFile(currentPair.first);
            ivPreview.setImageBitmap(tempBitmap);

            switch (loopType) {
                case NORMAL:
                    if (currentIndex == endLimitIndex) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                    break;

                case REVERSE:
                    if (currentIndex == 0) {
                        currentIndex = endLimitIndex;
                    } else {
                        currentIndex--;
                    }
                    break;

                case YOYO:
                    // With a single frame YOYO stays on index 0, because stepping in either
                    // direction would leave the list.
                    if (endLimitIndex == 0) {
                        break;
                    }
                    // The direction flips only at the two ends, so YOYO starts from the direction
                    // set in setLoopType and bounces between 0 and endLimitIndex.
                    if (currentIndex == 0) {
                        direction = Direction.RIGHT;
                    } else if (currentIndex == endLimitIndex) {
                        direction = Direction.LEFT;
                    }

                    currentIndex = direction == Direction.RIGHT ? ++currentIndex : --currentIndex;
                    break;
            }
            ivPreview.postDelayed(frameRunnable, 100);
        }
    };

    private LoopType loopType;
    private Direction direction;

    private int currentIndex;
    private int endLimitIndex;
    /**
     * Must be set before the image view's first layout, because the layout listener calls it
     * without a null check.
     */
    private GifPreviewInteractionListener interactionListener;

    public GifPreviewLayout(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }


    public GifPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupViews();
    }

    public GifPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GifPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setupViews();
    }

    public void setGifPreviewInteractionListener(GifPreviewInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    private void setupViews() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_gif_preview, this, true);

        ButterKnife.bind(this);

        loopTypeRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                LoopType loopType;
                Direction direction;

                // i is the id of the newly checked button. Any id other than the three loop
                // buttons is rejected.
                switch (i) {
                    case R.id.rb_normal:
                        loopType = LoopType.NORMAL;
                        direction = Direction.RIGHT;
                        break;

                    case R.id.rb_reverse:
                        loopType = LoopType.REVERSE;
                        direction = Direction.LEFT;
                        break;

                    case R.id.rb_yoyo:
                        loopType = LoopType.YOYO;
                        direction = Direction.RIGHT;
                        break;

                    default:
                        throw new IllegalArgumentException("invalid loop configuration");
                }

                setLoopType(loopType, direction);
            }
        });

        // Checking the normal button runs the listener above, which selects NORMAL playback with
        // direction RIGHT.
        loopTypeRadiogroup.check(R.id.rb_normal);

        // Reports the image view's on-screen rectangle as x, y, width and height. Example: a
        // global rect of (20, 100, 420, 400) is reported as 20, 100, 400, 300.
        ivPreview.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (lastY == 0 && lastX == 0) {
                Rect rect = new Rect();
                ivPreview.getGlobalVisibleRect(rect);

                lastX = left;
                lastY = top;
                interactionListener.onPreviewAreaChanged(rect.left, rect.top, (rect.right - rect.left), (rect.bottom - rect.top));
            }
        });
    }

    /**
     * The result arrives on the main thread. On error it is only logged and the current frames
     * keep playing.
     */
    public void loadFrames(int startIndex, int endIndex) {
        frameLoader = FrameRepository.getInstance(context);
        frameLoader.getFramesInRange(startIndex, endIndex)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe((v, e) -> {
                    if (e != null) {
                        AppLog.error(LOG_TAG, "load frame models error", e);
                        return;
                    }

                    buildFramePairs(v);
                });
    }

    /**
     * index is an absolute frame index. It is mapped to the first list position holding that
     * index, so pairs with indices 10, 12 and 14 and an argument of 12 give endLimitIndex 1. If no
     * pair matches, the limit is kept but playback still restarts.
     */
    public void setEndGifLimitAt(int index) {
        for (int i = 0; i < framePairs.size(); i++) {
            Pair<String, Integer> pair = framePairs.get(i);
            if (pair.second == index) {
                endLimitIndex = i;
                break;
            }
        }

        restartAnimation();
    }

    /**
     * Keeps only non-null frames whose file exists. The end limit is reset if every frame was
     * valid. Otherwise the list holds the valid subset and endLimitIndex is clamped to it.
     */
    private void buildFramePairs(List<VideoFrame> frames) {
        // Cancels the pending frame step before the list is cleared, so the Runnable never reads a
        // list that is being rebuilt.
        ivPreview.removeCallbacks(frameRunnable);
        framePairs.clear();
        boolean areAllValid = true;
        for (VideoFrame frame : frames) {
            if (frame != null) {
                File file = new File(frame.getUrlFile());
                if (file.exists()) {
                    Pair<String, Integer> framePair = new Pair<>(file.getPath(), frame.getAbsoluteIndexFrame());
                    framePairs.add(framePair);
                } else {
                    areAllValid = false;
                    AppLog.error(LOG_TAG, "file doesn't exist");
                }
            } else {
                areAllValid = false;
                AppLog.error(LOG_TAG, "frame is null");
            }
        }

        if (areAllValid) {
            endLimitIndex = framePairs.size() - 1;
            restartAnimation();
        } else {
            endLimitIndex = Math.min(endLimitIndex, framePairs.size() - 1);
            restartAnimation();
        }
    }

    /**
     * Calls with the loop type already in use do nothing, so the direction is also left as it is.
     */
    private void setLoopType(LoopType loopType, Direction direction) {
        if (this.loopType != loopType) {
            this.loopType = loopType;
            this.direction = direction;

            restartAnimation();
        }
    }

    private void restartAnimation() {
        // With no frames there is nothing to show, and the Runnable must not run because it would
        // read position 0 of an empty list.
        if (framePairs.isEmpty()) {
            return;
        }

        // Removing the pending callback first keeps a single Runnable chain alive, so playback
        // does not speed up after each restart.
        ivPreview.removeCallbacks(frameRunnable);

        switch (loopType) {
            case NORMAL:
                currentIndex = 0;
                break;

            case REVERSE:
                currentIndex = endLimitIndex;
                break;

            case YOYO:
                currentIndex = 0;
                break;

        }

        ivPreview.post(frameRunnable);
    }

    /**
     * Returns the frames from position 0 to endLimitIndex inclusive, taken from a copy so that
     * later rebuilds do not change the returned list. Example: five frames and endLimitIndex 2
     * give the first three. Returns null when there are no frames.
     */
    public List<Pair<String, Integer>> getSelectedFrameForGifList() {
        if (framePairs == null) {
            AppLog.error(LOG_TAG, "pathIndexFramePairList is null");
            return null;
        }

        if (framePairs.isEmpty()) {
            AppLog.error(LOG_TAG, "pathIndexFramePairList is empty");
            return null;
        }

        int selectedEndLimitIndex = endLimitIndex;
        // A limit equal to the list size is stepped back by one so that subList does not go past
        // the end.
        if (selectedEndLimitIndex == framePairs.size()) {
            AppLog.error(LOG_TAG, "invalid currentEndLimitIndex. (currentEndLimitIndex == pathIndexFramePairList.size())");
            selectedEndLimitIndex--;
        }
        List<Pair<String, Integer>> clippedPathIndexFramePairList = new ArrayList<>(framePairs);

        return clippedPathIndexFramePairList.subList(0, selectedEndLimitIndex + 1);
    }

    public LoopType getCurrentLoopType() {
        return loopType;
    }

    public enum LoopType {
        NORMAL,
        REVERSE,
        YOYO
    }

    public enum Direction {
        LEFT,
        RIGHT
    }

    public int getCurrentEndLimitIndex() {
        return endLimitIndex;
    }

    /**
     * Measured sizes, so both values are 0 before the view has been measured.
     */
    public Pair<Integer, Integer> getGifPreviewAreaWidthAndHeight() {
        return new Pair<>(ivPreview.getMeasuredWidth(), ivPreview.getMeasuredHeight());
    }

    public interface GifPreviewInteractionListener {
        void onPreviewAreaChanged(int x, int y, int width, int height);
    }
}
