/*
 * Two background jobs are each held in a Disposable. A second call while one is running is
 * ignored, and detachView disposes both. setFrameList asks the FrameRepository for every key frame
 * of the given tiles and merges those loads into one. exportGif decodes the ordered frame files on
 * io, draws a single precomputed overlay onto each frame and feeds the pixels to GifEncoder. Both
 * jobs report back on the main thread, and only while the view is attached and the host is active.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.util.Pair;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import it.ixnenex.sgtv.ui.memecreator.AssembleGifControllerComponent;
import it.ixnenex.sgtv.ui.memecreator.view_custom.GifPreviewLayout;
import it.ixnenex.sgtv.utils.GifException;

/**
 * The GIF meme's assembly: setFrameList cuts the frames of the chosen tiles into files (once) and
 * then has the view show them; exportGif writes the chosen frames, in the order of the loop type,
 * with the captions and the corner sticker drawn over each, as an endless GIF at the preview's
 * pace (one frame each 100 ms), and hands the file to the view.
 */
public class AssembleGifPresenter extends BasePresenter<AssembleGifControllerComponent> {
    private static final String TAG = AssembleGifPresenter.class.getSimpleName();
    /**
     * 100 ms per frame gives 10 frames a second, so 20 frames make a 2-second loop.
     */
    private static final long FRAME_DELAY_MS = 100;

    private final FrameRepository frames;
    private final ActivityHost host;
    /**
     * Once this is true, later setFrameList calls do nothing. Nothing in this class resets it.
     */
    private boolean framesReady;
    /**
     * This is non-null while frames are loading, which blocks overlapping setFrameList calls.
     */
    private Disposable loading;
    private Disposable exporting;
    /**
     * This stays null until the first successful writeGif.
     */
    private MemeResolution memeSize;

    public AssembleGifPresenter(MemeDataSource memes, ActivityHost host) {
        this.frames = memes.frames();
        this.host = host;
    }

    /** The tiles of the GIF's range, each with its index among the video's tiles. */
    public void setFrameList(List<Pair<Tile, Integer>> frameList) {
        if (framesReady || loading != null) {
            return;
        }
        List<Completable> loads = new ArrayList<>();
        for (Pair<Tile, Integer> pair : frameList) {
            // Frame index is tile index times key frames per tile, plus i. Example: tile 3 with 4
            // key frames loads frames 12 to 15, using this tile's own key-frame count.
            int perTile = pair.first.getKeyFrames().size();
            for (int i = 0; i < perTile; i++) {
                // ignoreElement keeps only completion; the frame itself is not needed here.
                loads.add(frames.getFrame(pair.second * perTile + i).ignoreElement());
            }
        }
        if (isViewAttached()) {
            getView().showProgress();
        }
        // merge completes once every load has completed. The first error fails the whole job and
        // disposes the loads still running.
        loading = Completable.merge(loads)
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(() -> {
                    // loading is cleared on both paths. After an error framesReady is still false,
                    // so a later call can retry.
                    loading = null;
                    framesReady = true;
                    if (isViewAttached() && host.isActive()) {
                        getView().dismissProgress();
                        getView().showFrames();
                    }
                }, error -> {
                    loading = null;
                    AppLog.error(TAG, "frames not loaded", error);
                    if (isViewAttached() && host.isActive()) {
                        getView().showError(new GifException(error, GifException.ErrorKind.ERROR));
                    }
                });
    }

    public void exportGif(String path, List<Pair<String, Integer>> frameFiles, GifPreviewLayout.LoopType loopType,
                          Pair<Integer, Integer> previewSize, List<TextViewMemeModel> texts, int outlineColor,
                          Bitmap corner, int stickerSize, int stickerMargin) {
        // An export requested while another is running is dropped.
        if (exporting != null) {
            return;
        }
        if (isViewAttached()) {
            getView().showProgress();
        }
        // fromCallable runs writeGif on io, and any IOException or GifException it throws reaches
        // the error handler.
        exporting = Single.fromCallable(() -> {
                    writeGif(path, frameFiles, loopType, previewSize, texts, outlineColor, corner, stickerSize, stickerMargin);
                    return path;
                })
                .subscribeOn(SchedulerProvider.getInstance().io())
                .observeOn(SchedulerProvider.getInstance().mainThread())
                .subscribe(file -> {
                    exporting = null;
                    if (isViewAttached() && host.isActive()) {
                        getView().dismissProgress();
                        getView().onGifExported(file);
                    }
                }, error -> {
                    exporting = null;
                    AppLog.error(TAG, "gif not written", error);
                    if (isViewAttached() && host.isActive()) {
                        // A GifException is passed through unchanged. Any other error is wrapped
                        // with ErrorKind.ERROR.
                        getView().showError(error instanceof GifException ? (GifException) error
                                : new GifException(error, GifException.ErrorKind.ERROR));
                    }
                });
    }

    /** The size of the last GIF written. */
    public MemeResolution getMemeSize() {
        return memeSize;
    }

    private void writeGif(String path, List<Pair<String, Integer>> frameFiles, GifPreviewLayout.LoopType loopType,
                          Pair<Integer, Integer> previewSize, List<TextViewMemeModel> texts, int outlineColor,
                          Bitmap corner, int stickerSize, int stickerMargin) throws IOException, GifException {
        // Only the file path is used; the Integer in each pair is ignored.
        List<String> order = new ArrayList<>();
        for (Pair<String, Integer> pair : frameFiles) {
            order.add(pair.first);
        }
        // REVERSE flips the order. YOYO appends the frames backwards, without the last and the
        // first, so nothing repeats at a turn: A B C D becomes A B C D C B, then loops back to A.
        // Any other loop type keeps the given order.
        if (loopType == GifPreviewLayout.LoopType.REVERSE) {
            Collections.reverse(order);
        } else if (loopType == GifPreviewLayout.LoopType.YOYO) {
            for (int i = frameFiles.size() - 2; i > 0; i--) {
                order.add(frameFiles.get(i).first);
            }
        }
        // An empty list fails here with an IndexOutOfBoundsException, which the error handler
        // wraps as ERROR.
        Bitmap first = BitmapFactory.decodeFile(order.get(0));
        if (first == null) {
            throw new GifException(GifException.ErrorKind.ERROR_LIST);
        }
        // The first frame sets the GIF's size, and every later frame is scaled to it.
        int width = first.getWidth();
        int height = first.getHeight();
        // The overlay is drawn once and then reused for every frame.
        Bitmap overlay = drawOverlay(width, height, previewSize, texts, outlineColor, corner, stickerSize, stickerMargin);

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        int[] pixels = new int[width * height];
        ImageOptions options = new ImageOptions().setDelay(FRAME_DELAY_MS, TimeUnit.MILLISECONDS);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            // The last argument, 0, is the loop count, meaning the GIF plays endlessly.
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            for (String file : order) {
                Bitmap image = BitmapFactory.decodeFile(file);
                if (image == null) {
                    throw new GifException(GifException.ErrorKind.ERROR_LIST);
                }
                // Scaling makes files of any size fill the whole frame before the overlay is drawn
                // on top.
                canvas.drawBitmap(Bitmap.createScaledBitmap(image, width, height, true), 0, 0, null);
                canvas.drawBitmap(overlay, 0, 0, null);
                // Pixels are read as ARGB ints with a row stride of width, which is the layout
                // addImage is given.
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
            }
            encoder.finishEncoding();
        }
        // The size is set only after encoding has finished without an exception.
        memeSize = new MemeResolution(width, height);
    }

    /** The captions and the sticker, from the preview's pixels to the frame's. */
    private Bitmap drawOverlay(int width, int height, Pair<Integer, Integer> previewSize, List<TextViewMemeModel> texts,
                               int outlineColor, Bitmap corner, int stickerSize, int stickerMargin) {
        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Preview coordinates are mapped to frame pixels. Example: a 360-wide preview and a
        // 480-wide frame give a scale of 1.333, so a text size of 30 becomes 40. A preview size of
        // 0 falls back to 1.
        float scaleX = previewSize.first > 0 ? (float) width / previewSize.first : 1f;
        float scaleY = previewSize.second > 0 ? (float) height / previewSize.second : 1f;
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setTextAlign(Paint.Align.CENTER);
        Paint outline = new Paint(fill);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(outlineColor);
        for (TextViewMemeModel text : texts) {
            fill.setTextSize(text.textSize * scaleX);
            fill.setColor(text.textColor);
            outline.setTextSize(text.textSize * scaleX);
            // The stroke is 1/12 of the scaled text size, with a minimum of 1. Example: a size of
            // 40 gives a stroke of about 3.33.
            outline.setStrokeWidth(Math.max(1f, text.textSize * scaleX / 12));
            Paint.FontMetrics metrics = fill.getFontMetrics();
            float x = (text.x + text.width / 2f) * scaleX;
            // The text is centred in its box. The baseline shifts by minus half of ascent plus
            // descent. Example: an ascent of -30 and a descent of 8 move it down by 11.
            float y = (text.y + text.height / 2f) * scaleY - (metrics.ascent + metrics.descent) / 2;
            // The outline is drawn first so that the fill covers its inner half.
            canvas.drawText(text.text, x, y, outline);
            canvas.drawText(text.text, x, y, fill);
        }
        if (corner != null) {
            // The sticker is a square scaled by scaleX only, placed bottom-right with the margin.
            // Example: width 480, size 85 and margin 21 give x = 374.
            int size = Math.max(1, Math.round(stickerSize * scaleX));
            int margin = Math.round(stickerMargin * scaleX);
            canvas.drawBitmap(Bitmap.createScaledBitmap(corner, size, size, true),
                    width - margin - size, height - margin - size, null);
        }
        return overlay;
    }

    @Override
    public void detachView() {
        // Disposing stops results from reaching a detached view, and nulling the fields allows new
        // calls after the view is attached again. framesReady is kept.
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        if (exporting != null) {
            exporting.dispose();
            exporting = null;
        }
        super.detachView();
    }
}
