package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLog;
import unnamed.FrameRepository;
import unnamed.VideoFrame;
import unnamed.VideoFramesInfo;
import unnamed.KeyFrame;
import unnamed.LayoutUtils;
import unnamed.RxErrors;
import unnamed.SchedulerProvider;
import unnamed.Tile;
import androidx.appcompat.widget.AppCompatSeekBar;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Custom implementation of a SeekBar that allows to show the contents
 * of the video frames as a SeekBar background.
 * <br/>
 * {@see KeyFrame}
 * {@see VideoFramesInfo}
 */
public class FrameSeekBar extends AppCompatSeekBar {

    /**
     * Guards loadedPartial, which frame-load callbacks fill.
     */
    private final Object lock = new Object();

    protected Disposable disposable;

    protected VideoFramesInfo frameSet;

    protected ArrayList<KeyFrame> selectedFrames = new ArrayList<>();
    protected List<Bitmap> frameBitmaps = new ArrayList<>();

    protected double aspectRatio;
    protected double frameWidth;

    protected OnFramesReadyListener readyListener;

    private Context context;


    public FrameSeekBar(Context context) {
        super(context);

        this.context = context;
    }

    public FrameSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public FrameSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * The thumb is 10dp wide and as tall as the measured height, so it is rebuilt whenever
     * updateFrames runs after a resize. The drawable must be a GradientDrawable or the cast
     * throws.
     */
    protected void applyThumb() {
        Drawable dr = context.getResources().getDrawable(2131230928);
        GradientDrawable shape = (GradientDrawable) dr;
        shape.setSize(LayoutUtils.dpToPx(context, 10), getMeasuredHeight());
        setThumb(shape);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("frameSeekBar", "measured sizes: " + getMeasuredWidth() + " x " + getMeasuredHeight());
    }

    /**
     * Method to set the new frame set, which is the source of
     * all the bitmaps necessary to draw the new background of the
     * SeekBar.
     * <br/>
     * Can be called multiple times to reset the Bitmap list and update
     * the SeekBar contents "on-the-fly"
     *
     * @param frameSet new set of frames
     * @param readyListener a listener to notify when the contents are ready to be displayed
     */
    public void setFrames(VideoFramesInfo frameSet, OnFramesReadyListener readyListener) {
        this.frameSet = frameSet;
        this.readyListener = readyListener;
        updateFrames();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Frame widths and bitmaps depend on the measured size, so every resize recomputes them
        // and reloads.
        updateFrames();
    }

    /**
     * Method to update all the parts necessary to represent and display a set of
     * frames correctly inside the SeekBar.
     */
    protected void updateFrames() {
        // if frameSet is not ready yet skip everything and retry after
        // the next layout pass
        if(frameSet == null)
            return;

        // also skip everything if not yet measured
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0)
            return;

        // Example: 160x90 frames, 60px height, 500px width. frameWidth is about 106.7, so 4.69
        // frames fit, which truncates to 4. The leftover 500 - 4*106 = 76 is split as 19 per
        // frame, giving frameWidth 125, and 4*125 fills 500.
        aspectRatio = (double) frameSet.getFrameWidth() / (double) frameSet.getFrameHeight();
        // calculate correct frame width based on set height
        frameWidth = (getMeasuredHeight() * frameSet.getFrameWidth()) / frameSet.getFrameHeight();
        // calculate number of frames entering in the current seekbar size
        // by calculating the total space on which place frames Vs frame width
        double numberFrames = (getMeasuredWidth() * 1d) / frameWidth;
        // skip everything if not even one frame fits
        if ((int) numberFrames == 0)
            return;
        // calculate empty space: seekBarWidth - (roundedNumberFrames * frameWidth)
        // divide the empty space per each frame to the frame itself: emptySpace /= roundedNumberFrames
        // we will add this to each frame width (rounded down to whole pixels) to make all of them
        // fill the space completely.
        frameWidth = (int) (frameWidth + ((getMeasuredWidth() - ((int) frameWidth * (int) numberFrames)) * 1d) / (int) numberFrames);

        AppLog.d("frameSeekBar", "number frames: " + numberFrames);
        AppLog.d("frameSeekBar", "size final single frame (w x h): " + frameWidth + " - " + getMeasuredHeight());

        // get the correct frame (number of totalFrames / numberFrames)
        selectedFrames.clear();
        // Picks the middle tile of each block of step tiles. With 20 tiles and 4 frames, step is 5
        // and tiles 2, 7, 12 and 17 are chosen. Tiles past numberFrames*step are never chosen.
        // With fewer tiles than frames, step is 0 and every frame uses tile 0.
        int step = frameSet.getTiles().size() / (int) numberFrames;
        int previousStep = 0;
        for (int i = 0; i < (int) numberFrames; i++) {
            int tileIndex = previousStep + ((i + 1) * step - 1 - previousStep) / 2;
            Tile tile = frameSet.getTiles().get(tileIndex);
            int absoluteFrameIndex = LayoutUtils.getAbsoluteFrameIndex(tileIndex, frameSet.getTilesRows(), frameSet.getTilesColumns());

            // Select center frame
            KeyFrame keyFrame = tile.getKeyFrames().get(tile.getKeyFrames().size() / 2);
            // Modifies the KeyFrame held by the tile. loadFrame later asks FrameRepository for this
            // index.
            keyFrame.setAbsoluteIndex(absoluteFrameIndex);

            selectedFrames.add(keyFrame);

            previousStep = (i + 1) * step;
        }

        // Max is the tile count minus one, so progress is a tile index, not an index of a drawn
        // frame.
        updateMaxProgress();

        applyThumb();

        setPadding(LayoutUtils.dpToPx(context, 5), 0, LayoutUtils.dpToPx(context, 5), 0);

        // load bitmaps
        loadFrameBitmaps();
    }

    protected void updateMaxProgress() {
        // update MAX by setting it as the total number of total frames
        setMax(frameSet.getTiles().size() - 1);
    }

    /**
     * Loads a single Bitmap frame for each of the selected KeyFrames
     * <br/>
     * {@see FrameRepository}
     */
    protected void loadFrameBitmaps() {

        // Keyed by absolute frame index, so results arriving in any order can be sorted back into
        // place.
        HashMap<Object, Bitmap> loadedPartial = new HashMap<>();

        // onAllFramesLoaded receives both outcomes through one callback: a bitmap list on success,
        // a throwable otherwise.
        if (this.disposable != null)
            this.disposable.dispose();
        this.disposable = Observable.just(new ArrayList<KeyFrame>(selectedFrames))
                .<KeyFrame>flatMapIterable(new Function<ArrayList<KeyFrame>, Iterable<KeyFrame>>() {
                    @Override
                    public Iterable<KeyFrame> apply(ArrayList<KeyFrame> keyFrames) throws Exception {
                        return keyFrames;
                    }
                })
                .flatMap(fullFrame -> createFrameBitmap(loadedPartial, fullFrame))
                .toList()
                .subscribeOn(SchedulerProvider.getInstance().worker())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe((successList, throwable) -> onAllFramesLoaded(loadedPartial, successList, throwable));
    }

    /**
     * Helper method to handle the process of loading a single frame
     * and returning the resulting Bitmap or an error.
     * This step is use to stack all the results into a List of Bitmap later
     * @param loadedPartial the HashMap of loaded frames, so far
     * @param frame the frame to load
     * @return the result of the loaded single frame in a Bitmap object or a loading error
     * @throws Exception when loading fails
     */
    private ObservableSource<Bitmap> createFrameBitmap(HashMap<Object, Bitmap> loadedPartial, KeyFrame frame) throws Exception {
        return Single.create((SingleOnSubscribe<Bitmap>) emitter ->
        {
            // onFrameLoaded hands this emitter either one bitmap or an error.
            loadFrame(frame, loadedPartial, emitter);
        }).onErrorReturnItem(Bitmap.createBitmap((int) frameWidth, getMeasuredHeight(), Bitmap.Config.ARGB_8888))
                .subscribeOn(SchedulerProvider.getInstance().ui())
                .toObservable();
    }

    /**
     * Loads and adds to the {@param loadedPartial} HashMap the KeyFrame frame
     * through the FrameRepository class.
     *
     * @param frame currently loading frame
     * @param loadedPartial frames loaded so far
     * @param emitter emitter of the loaded bitmap
     * @throws Exception when loading fails
     */
    private void loadFrame(KeyFrame frame, HashMap<Object, Bitmap> loadedPartial, SingleEmitter<Bitmap> emitter) throws Exception {
        emitter.setDisposable(FrameRepository.getInstance(context)
                .getFrame(frame.getAbsoluteIndex())
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe((frameResult, throwable) -> onFrameLoaded(loadedPartial, emitter, frameResult, throwable)));
    }

    /**
     * Method to calculate correct size of a loaded Bitmap and to crop it before adding on
     * SeekBars frames list.
     *
     * @param loadedPartial frames loaded so far
     * @param emitter consumer of the loaded frames
     * @param frameResult currently loading frame
     * @param throwable optional possible throwable during load phase
     * @throws Exception when loading fails
     */
    private void onFrameLoaded(HashMap<Object, Bitmap> loadedPartial, SingleEmitter<Bitmap> emitter, VideoFrame frameResult, Throwable throwable) throws Exception {
        // A null result, or a result in any other state, is passed on as an error with the given
        // throwable.
        if (frameResult != null && frameResult.getState() == 2) {
            try {
                // get url to the frame graphic content
                File image = new File(frameResult.getUrlFile());
                if (image.exists()) {
                    // target size of a single frame
                    final int newWidth = (int) frameWidth;
                    final int newHeight = getMeasuredHeight();

                    // create decoded bitmap
                    final Bitmap decodedBitmap = BitmapFactory.decodeFile(image.getPath());

                    // scale the decoded bitmap to the frame size
                    Bitmap bitmap = Bitmap.createScaledBitmap(decodedBitmap, newWidth, newHeight, false);

                    // crop the bitmap inside the frame bounds by eliminating the underlying shadow
                    // (from bottom)
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) frameWidth, getMeasuredHeight() - 20);

                    // add to a synchronized map
                    synchronized (lock) {
                        loadedPartial.put(frameResult.getAbsoluteIndexFrame(), bitmap);
                    }

                    // notify new bitmap ready
                    emitter.onSuccess(bitmap);
                } else {
                    // create dummy bitmap of non-existing image
                    Bitmap bitmap = Bitmap.createBitmap((int) frameWidth, getMeasuredHeight() - 20, Bitmap.Config.ARGB_8888);
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) frameWidth, getMeasuredHeight() -20, false);
                    // add to a synchronized map
                    synchronized (lock) {
                        loadedPartial.put(frameResult.getAbsoluteIndexFrame(), bitmap);
                    }

                    // bind the single item
                    emitter.onSuccess(bitmap);
                }
            } catch (Exception e) {
                RxErrors.emitError(emitter, e);
            }
        } else {
            RxErrors.emitError(emitter, throwable);
        }
    }

    /**
     * Called when all frames were loaded. Stack all the frames in a sorted List and notify the listener
     *
     * @param loadedPartial final set of loaded frames
     * @param successList an optional list of success frames, otherwise null
     * @param throwable an optional error Throwable
     * @throws Exception when calling onReady fails
     */
    private void onAllFramesLoaded(HashMap<Object, Bitmap> loadedPartial, List<Bitmap> successList, Throwable throwable) throws Exception {
        // Called before frameBitmaps is rebuilt and also on error, so readyListener must be
        // non-null. On error, frameBitmaps keeps the previous set.
        readyListener.onReady(throwable);

        if (throwable == null) {
            frameBitmaps.clear();
            // Sorting relies on the map keys being mutually Comparable. Mixed key types would
            // throw ClassCastException.
            List sortedList = new ArrayList<>(loadedPartial.keySet());
            Collections.sort(sortedList);
            for (int i = 0; i < sortedList.size(); i++) {
                frameBitmaps.add(loadedPartial.get(sortedList.get(i)));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending loads so their callbacks no longer reach a detached view.
        if(disposable != null)
            disposable.dispose();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Frames are drawn first so super.onDraw paints track and thumb over them. The border goes
        // last, on top of everything.
        if(frameBitmaps.size() > 0)
            drawFrames(canvas);

        super.onDraw(canvas);
        drawFrameBorder(canvas);
    }

    protected void drawFrameBorder(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(2131099909));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Inset 8px top and bottom, just around frames drawn from y = 10.
        canvas.drawRect(0, 8, canvas.getWidth(), canvas.getHeight() - 8, paint);
    }

    /**
     * Draw each Bitmap in sequence over the SeekBar's canvas
     * @param canvas canvas of the current SeekBar object
     */
    protected void drawFrames(Canvas canvas) {

        int offset = 0;
        for (int i = 0; i < frameBitmaps.size(); i++) {
            // Bitmap i starts at i*frameWidth. Using the widened frameWidth, the row spans the
            // full measured width.
            canvas.drawBitmap(frameBitmaps.get(i), offset, 10, null);
            offset += (int) frameWidth;
        }
    }

    /**
     * An interface to notify when frames are ready for display
     */
    public interface OnFramesReadyListener {
        /**
         * throwable is null when all frames loaded.
         */
        void onReady(Throwable throwable);
    }
}
