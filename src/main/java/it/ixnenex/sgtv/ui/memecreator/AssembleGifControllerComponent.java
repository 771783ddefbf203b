/*
 * Wires the GIF preview, a frame seek bar and a caption editor inside one inflated layout. The
 * activity supplies the frame range and frame data through MemeAssembleCallback, so setCallback
 * must precede showFrames. Dragging the seek bar moves the preview's end frame and the duration
 * shown. The preview reports its drawn area so the caption layer is kept over it, and the getters
 * hand frames, loop type, area and captions back for export.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.memecreator.view_custom.CustomEditTextView;
import it.ixnenex.sgtv.ui.memecreator.view_custom.FrameSeekBar;
import it.ixnenex.sgtv.ui.memecreator.view_custom.GifPreviewLayout;
import it.ixnenex.sgtv.ui.memecreator.view_custom.GifSeekBar;
import it.ixnenex.sgtv.ui.memecreator.view_custom.MemeTextEditor;
import it.ixnenex.sgtv.utils.GifException;
import unnamed.AppLog;
import unnamed.TextViewMemeModel;
import unnamed.VideoFramesInfo;

/**
 * The GIF meme's editor: the looping preview of the chosen frames, the seek bar that sets where
 * the GIF ends, and the captions laid over the preview ("add text" opens the text editor: text,
 * dark or light colour, size; tapping a caption edits it again, and an emptied one goes away).
 * AssembleGifPresenter feeds it; the activity answers through MemeAssembleCallback.
 */
public class AssembleGifControllerComponent extends FrameLayout
        implements GifPreviewLayout.GifPreviewInteractionListener, FrameSeekBar.OnFramesReadyListener {
    private static final String TAG = AssembleGifControllerComponent.class.getSimpleName();

    /**
     * Set by the bind call in the constructor; every method below assumes these are non-null.
     */
    GifPreviewLayout gifPreviewLayout;
    GifSeekBar sbFrames;
    TextView addTextButton;
    CheckBox switchColorTextCheckBox;
    LinearLayout llContainerTextInfo;
    RelativeLayout rlContainerSelectFrame;
    TextView tvDuration;
    ConstraintLayout rlContainerTimeline;
    RelativeLayout toolsContainer;
    CustomEditTextView etChangeTextMeme;
    FrameLayout flOverlayAddText;
    FrameLayout flTextViewGifMeme;
    SeekBar sbChangeSizeTextFocused;
    ProgressBar progressBar;
    ConstraintLayout containerComponent;

    /**
     * Assigned last in the constructor, so it is still null during the super and inflate calls.
     */
    private MemeTextEditor textEditor;
    private MemeAssembleCallback callback;
    private Toast toast;

    public AssembleGifControllerComponent(Context context) {
        this(context, null);
    }

    public AssembleGifControllerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_controller_assemble_gif, this, true);
        // bind must come after inflate, which creates the views, and before the listener and
        // editor setup below, which use them.
        ButterKnife.bind(this);
        gifPreviewLayout.setGifPreviewInteractionListener(this);
        sbFrames.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A setProgress from code also arrives here with fromUser false and is ignored, so
                // showFrames' own setProgress leaves the end limit untouched.
                if (fromUser) {
                    // Progress counts frames from the seek bar's start index, so the end limit is
                    // absolute: start 20 with progress 29 gives end frame 49 and 30 frames, shown
                    // as 3.0.
                    gifPreviewLayout.setEndGifLimitAt(sbFrames.getStartIndex() + progress);
                    showDuration(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        textEditor = new MemeTextEditor(addTextButton, flOverlayAddText, etChangeTextMeme, switchColorTextCheckBox,
                sbChangeSizeTextFocused, flTextViewGifMeme, false);
    }

    public void setCallback(MemeAssembleCallback callback) {
        this.callback = callback;
    }

    /** The frames are ready: the preview plays the activity's range, and the seek bar spans it. */
    public void showFrames() {
        // The callback must already be set; first and second are used as the start and end frame
        // indices of the preview.
        Pair<Integer, Integer> range = callback.getPreviewSize();
        gifPreviewLayout.loadFrames(range.first, range.second);
        sbFrames.setFramesDataRange(callback.getGifData(), range.first, range.second, this);
        // Starting at the maximum covers the whole range; for example, a range of 20 to 50 gives
        // 30 frames, shown as 3.0.
        sbFrames.setProgress(sbFrames.getMax());
        showDuration(range.second - range.first);
    }

    /**
     * Float division keeps tenths, so 25 frames show as 2.5.
     */
    private void showDuration(int frames) {
        // The preview shows ten frames a second.
        tvDuration.setText(getContext().getString(R.string.gif_duration, frames / 10f));
    }

    @Override
    public void onReady(Throwable throwable) {
        // A failure is only logged; the seek bar is redrawn either way.
        if (throwable != null) {
            AppLog.error(TAG, "seek bar frames not loaded", throwable);
        }
        sbFrames.invalidate();
    }

    /** Lays the captions' layer over the preview's image. */
    @Override
    public void onPreviewAreaChanged(int x, int y, int width, int height) {
        Rect own = new Rect();
        // x and y are offset by this component's global top-left corner, so a preview area at x
        // 120 in a component whose left edge is at 20 puts the layer at 100.
        getGlobalVisibleRect(own);
        // The cast requires the layer's params to be FrameLayout's, which holds only while the
        // layer sits in a FrameLayout.
        LayoutParams params = (LayoutParams) flTextViewGifMeme.getLayoutParams();
        params.width = width;
        params.height = height;
        flTextViewGifMeme.setLayoutParams(params);
        flTextViewGifMeme.setX(x - own.left);
        flTextViewGifMeme.setY(y - own.top);
    }

    /** Back closes the text editor first. */
    public boolean handleBack() {
        return textEditor.dismiss();
    }

    /** Whether the text editor is open. */
    @Override
    public boolean isInEditMode() {
        // The null check covers any call made before the constructor's last line assigns
        // textEditor.
        return textEditor != null && textEditor.isOpen();
    }

    public boolean isGifLoaded() {
        return gifPreviewLayout.getSelectedFrameForGifList() != null;
    }

    public List<Pair<String, Integer>> getSelectedFrameForGifList() {
        return gifPreviewLayout.getSelectedFrameForGifList();
    }

    public GifPreviewLayout.LoopType getCurrentLoopType() {
        return gifPreviewLayout.getCurrentLoopType();
    }

    public Pair<Integer, Integer> getGifPreviewAreaWidthAndHeight() {
        return gifPreviewLayout.getGifPreviewAreaWidthAndHeight();
    }

    /** The captions, in the preview's pixels. */
    public List<TextViewMemeModel> getTextViewMemeModelList() {
        List<TextViewMemeModel> list = new ArrayList<>();
        for (TextView text : textEditor.getTexts()) {
            // Position is taken relative to the caption's parent view, text size is in pixels, and
            // the colour is the packed int the TextView draws with.
            list.add(new TextViewMemeModel(text.getText().toString(), text.getX(), text.getY(), text.getWidth(),
                    text.getHeight(), text.getTextSize(), text.getCurrentTextColor()));
        }
        return list;
    }

    public List<String> getMemeTexts() {
        return textEditor.getTextStrings();
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void dismissProgress() {
        progressBar.setVisibility(GONE);
    }

    public void showToast() {
        showToast(R.string.wait_memes_loading);
    }

    public void showError(GifException error) {
        // The progress bar is hidden before the toast. Only GIF_TOO_SHORT gets its own message;
        // every other kind gets the generic one.
        dismissProgress();
        showToast(error.kind == GifException.ErrorKind.GIF_TOO_SHORT ? R.string.gif_too_short : R.string.gif_error);
    }

    private void showToast(int message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** The GIF is written to path. */
    public void onGifExported(String path) {
        callback.onTextAccepted(path);
    }

    public interface MemeAssembleCallback {
        VideoFramesInfo getGifData();

        Pair<Integer, Integer> getPreviewSize();

        void onTextAccepted(String caption);
    }
}
