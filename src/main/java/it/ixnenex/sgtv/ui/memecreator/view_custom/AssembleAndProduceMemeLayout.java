package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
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
    private static final int DEFAULT_TEXT_SP = 28;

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
    private final List<TextView> texts = new ArrayList<>();
    private TextView focusedText;
    private int imageCount;

    public AssembleAndProduceMemeLayout(Context context) {
        this(context, null);
    }

    public AssembleAndProduceMemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_assemble_and_produce_meme_issue15, this, true);
        ButterKnife.bind(this);
        imagesColumn = new LinearLayout(context);
        imagesColumn.setOrientation(LinearLayout.VERTICAL);
        memeContainer.addView(imagesColumn, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvAddNewTextOnMeme.setOnClickListener(v -> openTextEditor(null));
        etChangeTextLabel.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismissTextEditor();
                return true;
            }
            return false;
        });
        switchTextColorTextBox.setOnCheckedChangeListener((button, dark) -> {
            if (focusedText != null) {
                focusedText.setTextColor(dark ? Color.BLACK : Color.WHITE);
            }
        });
        sbChangeSizeTextFocused.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (focusedText != null && fromUser) {
                    focusedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(10, progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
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

    private void openTextEditor(TextView text) {
        focusedText = text;
        etChangeTextLabel.setText(text == null ? "" : text.getText());
        switchTextColorTextBox.setChecked(text != null && text.getCurrentTextColor() == Color.BLACK);
        sbChangeSizeTextFocused.setProgress(text == null ? DEFAULT_TEXT_SP
                : Math.round(text.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        flOverlayAddText.setVisibility(VISIBLE);
        etChangeTextLabel.requestFocus();
    }

    /** Closes the text editor, keeping its text; false when it was not open. */
    public boolean dismissTextEditor() {
        if (flOverlayAddText.getVisibility() != VISIBLE) {
            return false;
        }
        String value = etChangeTextLabel.getText() == null ? "" : etChangeTextLabel.getText().toString().trim();
        TextView text = focusedText;
        if (text == null && !value.isEmpty()) {
            text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setShadowLayer(4, 0, 0, Color.GRAY);
            final TextView added = text;
            text.setOnClickListener(v -> openTextEditor(added));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    texts.size() % 2 == 0 ? Gravity.TOP : Gravity.BOTTOM);
            flTextViewsMeme.addView(text, params);
            texts.add(text);
        }
        if (text != null) {
            if (value.isEmpty()) {
                flTextViewsMeme.removeView(text);
                texts.remove(text);
            } else {
                text.setText(value);
                text.setTextColor(switchTextColorTextBox.isChecked() ? Color.BLACK : Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(10, sbChangeSizeTextFocused.getProgress()));
            }
        }
        flOverlayAddText.setVisibility(GONE);
        focusedText = null;
        return true;
    }

    /** Whether the text editor is open. */
    @Override
    public boolean isInEditMode() {
        return flOverlayAddText != null && flOverlayAddText.getVisibility() == VISIBLE;
    }

    public void resetFocus() {
        focusedText = null;
        clearFocus();
    }

    public List<String> getMemeTexts() {
        ArrayList<String> list = new ArrayList<>();
        for (TextView text : texts) {
            list.add(text.getText().toString());
        }
        return list;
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
