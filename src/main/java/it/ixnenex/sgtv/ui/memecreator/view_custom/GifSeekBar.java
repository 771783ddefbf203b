/*
 * Draws a seek bar over a strip of thumbnails sampled from the frame range [startIndex, endIndex).
 * setFramesDataRange stores the range before handing the frame set to the parent class.
 * updateFrames then works out the tile width and one sample index per tile, and loadFrameBitmaps
 * loads those frames in parallel. The loaded bitmaps are collected in a map keyed by absolute
 * frame index and copied, sorted, into frameBitmaps. drawFrames darkens everything to the right of
 * the thumb.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLog;
import unnamed.LayoutUtils;
import unnamed.VideoFrame;
import unnamed.FrameRepository;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import unnamed.SchedulerProvider;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import unnamed.VideoFramesInfo;

public class GifSeekBar extends FrameSeekBar {

    private static final String LOG_TAG = GifSeekBar.class.getSimpleName();
    private final Context context;

    private int startIndex;
    private int endIndex;

    /**
     * Sample frame indices, one for each tile, rebuilt on every updateFrames call.
     */
    private final List<Integer> frameIndices = new ArrayList<>();
    /**
     * Guards puts into the shared bitmap map, because the frame loads complete independently of
     * one another.
     */
    private final Object bitmapLock = new Object();

    public GifSeekBar(Context context) {
        super(context);
        this.context = context;
    }

    public GifSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GifSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void setFrames(VideoFramesInfo frameSet, OnFramesReadyListener readyListener) {
        // The plain entry point is blocked because it gives no range, and updateFrames needs
        // startIndex and endIndex.
        throw new UnsupportedOperationException("call setVideoFramesData(VideoFramesInfo, int, int)");
    }

    /**
     * The range must be stored before super.setFrames, because that call can lead to updateFrames,
     * which reads it.
     */
    public void setFramesDataRange(VideoFramesInfo frameSet, int startIndex, int endIndex, OnFramesReadyListener readyListener) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;

        super.setFrames(frameSet, readyListener);
    }

    @Override
    protected void updateFrames() {
        // Without a measured height the tile width cannot be derived, so the update waits for a
        // later call.
        if (frameSet == null || getMeasuredHeight() == 0) {
            return;
        }

        aspectRatio = 1.0 * frameSet.getFrameWidth() / frameSet.getFrameHeight();
        // Tile width comes from the view height and the frame aspect ratio. Example: height 100
        // and 160x90 frames give 177. Width 1000 then needs ceil(5.65) = 6 tiles, which cover 1062
        // pixels. The 62 pixel excess is spread over the six tiles, so each becomes 166 pixels
        // wide.
        frameWidth = getMeasuredHeight() * frameSet.getFrameWidth() / frameSet.getFrameHeight();

        double framesCount = Math.ceil(1.0 * getMeasuredWidth() / frameWidth);

        double framesWidth = (int) frameWidth * (int) framesCount;
        double leftover = getMeasuredWidth() - framesWidth;
        double newFrameWidth = frameWidth + leftover / framesCount;
        frameWidth = (int) newFrameWidth;

        AppLog.debug(LOG_TAG, "number frames: " + framesCount);
        AppLog.debug(LOG_TAG, "size final single frame (w x h): " + frameWidth + " - " + getMeasuredHeight());

        selectedFrames.clear();
        frameIndices.clear();

        // Splits the range into framesCount equal buckets and samples the middle of each. Example:
        // range 0 to 60 with 6 tiles gives interval 10 and the samples 4, 14, 24, 34, 44 and 54.
        int interval = (int) ((endIndex - startIndex) / framesCount);

        for (int i = 0, nextCurrent = startIndex; i < (int) framesCount; i++, nextCurrent = startIndex + i * interval) {
            int nextNext = nextCurrent + interval - 1;
            int sampleIndex = nextCurrent + (nextNext - nextCurrent) / 2;

            frameIndices.add(sampleIndex);
        }

        updateMaxProgress();
        applyThumb();
        setPadding(LayoutUtils.dpToPx(context, 5), 0, LayoutUtils.dpToPx(context, 5), 0);
        loadFrameBitmaps();
    }

    @Override
    protected void updateMaxProgress() {
        // Progress runs from 0 to endIndex - startIndex - 1, which is 59 for the range 0 to 60.
        setMax(endIndex - startIndex - 1);
    }

    @Override
    protected void loadFrameBitmaps() {
        Map<Integer, Bitmap> bitmapMap = new HashMap<>();

        // Disposing the earlier load stops a slower, older request from delivering its bitmaps
        // after a newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        // Works on a copy of frameIndices, so a later updateFrames that clears the list cannot
        // change this stream.
        disposable = Observable.just(new ArrayList<>(frameIndices))
                .flatMapIterable(new Function<List<Integer>, Iterable<Integer>>() {
                    @Override
                    public Iterable<Integer> apply(List<Integer> frameDataList) throws Exception {
                        return frameDataList;
                    }
                })
                .flatMap(frame -> createFrameObservable(bitmapMap, frame))
                .toList()
                .subscribeOn(SchedulerProvider.getInstance().computation())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe((t, e) -> onAllFramesLoaded(bitmapMap, t, e));
    }

    /**
     * A failed load becomes a blank tile-sized bitmap, so toList still completes. That bitmap is
     * not put in the map, so it never reaches frameBitmaps.
     */
    private ObservableSource<Bitmap> createFrameObservable(Map<Integer, Bitmap> bitmapMap, Integer index) throws Exception {
        return Single.create((SingleOnSubscribe<Bitmap>) e -> loadFrameInto(index, bitmapMap, e))
                .onErrorReturnItem(Bitmap.createBitmap((int) frameWidth, getMeasuredHeight(), Bitmap.Config.ARGB_8888))
                .subscribeOn(SchedulerProvider.getInstance().mainThread())
                .toObservable();
    }

    private void loadFrameInto(Integer index, Map<Integer, Bitmap> bitmapMap, SingleEmitter<Bitmap> e) throws Exception {
        e.setDisposable(FrameRepository.getInstance(context)
                .getFrame(index)
                .subscribeOn(SchedulerProvider.getInstance().computation())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe((frame, throwable) -> onFrameLoaded(bitmapMap, e, frame, throwable)));
    }

    private void onFrameLoaded(Map<Integer, Bitmap> bitmapMap, SingleEmitter<Bitmap> e, VideoFrame frame, Throwable throwable) throws Exception {
        // Only frames with state 2 are decoded. A null or other frame fails this tile.
        if (frame == null || frame.getState() != 2) {
            e.onError(throwable);
            return;
        }

        final File frameFile = new File(frame.getUrlFile());
        Bitmap frameBitmap = BitmapFactory.decodeFile(frameFile.getPath());
        if (frameBitmap != null) {
            // Bitmaps are 20 pixels shorter than the view.
            frameBitmap = Bitmap.createScaledBitmap(frameBitmap, (int) frameWidth, getMeasuredHeight() - 20, false);
        } else {
            // undecodable frame: use a black placeholder
            frameBitmap = Bitmap.createBitmap((int) frameWidth, getMeasuredHeight() - 20, Bitmap.Config.ARGB_8888);
            new Canvas(frameBitmap).drawColor(Color.BLACK);
        }

        synchronized (bitmapLock) {
            // Keys are absolute frame indices, so two tiles that sample the same frame end up as
            // one entry.
            bitmapMap.put(frame.getAbsoluteIndexFrame(), frameBitmap);
        }

        e.onSuccess(frameBitmap);
    }

    /**
     * The listener hears about the outcome before frameBitmaps is refilled. On error, frameBitmaps
     * keeps its previous content.
     */
    private void onAllFramesLoaded(Map<Integer, Bitmap> bitmapMap, List t, Throwable e) throws Exception {
        readyListener.onReady(e);

        if (e == null) {
            frameBitmaps.clear();
            List<Integer> frameIndices = new ArrayList<>(bitmapMap.keySet());
            // Sorting by absolute index puts thumbnails in timeline order, whatever order the
            // loads finished in.
            Collections.sort(frameIndices);

            for (int i = 0; i < frameIndices.size(); i++) {
                int index = frameIndices.get(i);
                Bitmap bitmap = bitmapMap.get(index);
                frameBitmaps.add(bitmap);
            }
        }
    }

    @Override
    protected void drawFrames(Canvas canvas) {
        super.drawFrames(canvas);

        final int thumbPos = getSeekBarThumbPosX();

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // Alpha 230 of 255 makes the overlay about 90 percent opaque.
        paint.setAlpha(230);
        // Covers from the thumb's x position to 2 pixels short of the right edge, leaving 10
        // pixels above and below.
        Rect rect = new Rect(thumbPos, 10, getWidth() - 2, getHeight() - 10);
        canvas.drawRect(rect, paint);
    }

    private int getSeekBarThumbPosX() {
        int thumbPos;
        // From API 16 the thumb drawable's bounds give its center. Before that the position is
        // computed from the progress ratio. Example: a 300 pixel bar at progress 30 of max 60
        // gives 150 plus the thumb offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Rect thumbBounds = getThumb().getBounds();
            thumbPos = thumbBounds.centerX();
        } else {
            final int left = getLeft();
            final int paddingLeft = getPaddingLeft();
            final int right = getRight();
            final int paddingRight = getPaddingRight();
            final int progressBarWidth = right - paddingRight - (left + paddingLeft);
            thumbPos = Math.round((progressBarWidth * getProgress()) / (float) getMax()) + getThumbOffset();
        }
        return thumbPos;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
