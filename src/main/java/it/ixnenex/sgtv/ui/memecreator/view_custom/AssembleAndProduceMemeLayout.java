package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import butterknife.ButterKnife;
import io.reactivex.Single;
import it.ixnenex.sgtv.R;

/**
 * The static meme's editor: the chosen frames one under the other, with texts laid over them.
 * "Add text" opens the text editor (text, dark or light colour, size); tapping a text edits it
 * again, and an emptied text goes away. createMemeObservable draws the whole meme, watermark in.
 */
public class AssembleAndProduceMemeLayout extends FrameLayout {
    FrameLayout memeContainer;
    RelativeLayout toolsContainer;
    TextView tvAddNewTextOnMeme;
    FrameLayout flOverlayAddText;
    CustomEditTextView etChangeTextLabel;
    FrameLayout flTextViewsMeme;
    CheckBox switchTextColorTextBox;
    SeekBar sbChangeSizeTextFocused;
    ImageView watermark;

    private final LinearLayout imagesColumn;
    private final MemeTextEditor textEditor;
    private int imageCount;

    public AssembleAndProduceMemeLayout(Context context) {
        this(context, null);
    }

    public AssembleAndProduceMemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_assemble_and_produce_meme, this, true);
        ButterKnife.bind(this);
        imagesColumn = new LinearLayout(context);
        imagesColumn.setOrientation(LinearLayout.VERTICAL);
        memeContainer.addView(imagesColumn, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        textEditor = new MemeTextEditor(tvAddNewTextOnMeme, flOverlayAddText, etChangeTextLabel, switchTextColorTextBox,
                sbChangeSizeTextFocused, flTextViewsMeme, true);
    }

    /** The frames' files, shown one under the other; a file that can't be read is left out. */
    public void setImages(List<?> images) {
        imagesColumn.removeAllViews();
        imageCount = 0;
        for (Object image : images) {
            Bitmap bitmap = BitmapFactory.decodeFile(new File(String.valueOf(image)).getPath());
            if (bitmap == null) {
                continue;
            }
            ImageView view = new ImageView(getContext());
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageBitmap(bitmap);
            imagesColumn.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            imageCount++;
        }
    }

    /** Closes the text editor, keeping its text; false when it was not open. */
    public boolean dismissTextEditor() {
        return textEditor.dismiss();
    }

    /** Whether the text editor is open. */
    @Override
    public boolean isInEditMode() {
        return textEditor != null && textEditor.isOpen();
    }

    public void resetFocus() {
        textEditor.resetFocus();
        clearFocus();
    }

    public List<String> getMemeTexts() {
        return textEditor.getTextStrings();
    }

    /** The meme as one image: the frames, the texts and the watermark. */
    public Single<Bitmap> createMemeObservable() {
        return Single.fromCallable(() -> {
            if (imageCount == 0 || memeContainer.getWidth() == 0 || memeContainer.getHeight() == 0) {
                throw new IllegalStateException("empty meme");
            }
            Bitmap bitmap = Bitmap.createBitmap(memeContainer.getWidth(), memeContainer.getHeight(), Bitmap.Config.ARGB_8888);
            memeContainer.draw(new Canvas(bitmap));
            return bitmap;
        });
    }
}
