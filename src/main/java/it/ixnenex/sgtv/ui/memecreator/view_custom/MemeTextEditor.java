/*
 * Keeps the texts laid over a meme and one editing overlay that all of them share. open loads a
 * tapped text, or blank defaults for a new one, into the field, colour box and size bar, then
 * shows the overlay. dismiss, called by the Done key or from outside, creates, updates or removes
 * the text and hides the overlay. While a text is focused, the colour box and size bar also
 * restyle it live; focusedText is what links those listeners to the text being edited.
 */
package it.ixnenex.sgtv.ui.memecreator.view_custom;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The text editor of the meme screens: "add text" opens it (text, dark or light colour, size);
 * closing it lays the text over the meme, a tapped text is edited again, and an emptied one goes.
 */
public class MemeTextEditor {
    /**
     * Size in sp that a new text starts with; the size bar's progress is read as sp and floored at
     * 10.
     */
    private static final int DEFAULT_TEXT_SP = 28;

    private final View overlay;
    private final EditText field;
    private final CheckBox dark;
    private final SeekBar size;
    private final FrameLayout textsLayer;
    private final boolean shadow;
    /**
     * Texts on the meme in creation order; the list's size decides whether a new text is placed at
     * the top or at the bottom.
     */
    private final List<TextView> texts = new ArrayList<>();
    /**
     * Text being edited, or null when a new text is being added or the editor is closed; the
     * colour and size listeners act only while it is set.
     */
    private TextView focusedText;

    public MemeTextEditor(View addText, View overlay, EditText field, CheckBox dark, SeekBar size,
                          FrameLayout textsLayer, boolean shadow) {
        this.overlay = overlay;
        this.field = field;
        this.dark = dark;
        this.size = size;
        this.textsLayer = textsLayer;
        this.shadow = shadow;
        // Null marks a new text, which dismiss creates only if something was typed.
        addText.setOnClickListener(v -> open(null));
        field.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismiss();
                return true;
            }
            return false;
        });
        dark.setOnCheckedChangeListener((button, isDark) -> {
            if (focusedText != null) {
                focusedText.setTextColor(isDark ? Color.BLACK : Color.WHITE);
            }
        });
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips the setProgress call in open, so the rounded size
                // loaded there does not restyle the text.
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

    private void open(TextView text) {
        focusedText = text;
        field.setText(text == null ? "" : text.getText());
        // Only exactly black loads as dark; any other colour loads as light.
        dark.setChecked(text != null && text.getCurrentTextColor() == Color.BLACK);
        // Converts the text's pixel size back to sp: 84 px at a scaledDensity of 3 gives progress
        // 28.
        size.setProgress(text == null ? DEFAULT_TEXT_SP
                : Math.round(text.getTextSize() / field.getResources().getDisplayMetrics().scaledDensity));
        overlay.setVisibility(View.VISIBLE);
        field.requestFocus();
    }

    /** Closes the text editor, keeping its text; false when it was not open. */
    public boolean dismiss() {
        if (overlay.getVisibility() != View.VISIBLE) {
            return false;
        }
        String value = field.getText() == null ? "" : field.getText().toString().trim();
        TextView text = focusedText;
        // A new text is made only when the trimmed value is not empty, so closing an empty new
        // editor adds nothing.
        if (text == null && !value.isEmpty()) {
            text = new TextView(field.getContext());
            text.setGravity(Gravity.CENTER);
            if (shadow) {
                text.setShadowLayer(4, 0, 0, Color.GRAY);
            }
            final TextView added = text;
            // Each text reopens the editor on itself when it is tapped.
            text.setOnClickListener(v -> open(added));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, texts.size() % 2 == 0 ? Gravity.TOP : Gravity.BOTTOM);
            textsLayer.addView(text, params);
            texts.add(text);
        }
        if (text != null) {
            // Clearing an existing text removes it from both the layer and the list.
            if (value.isEmpty()) {
                textsLayer.removeView(text);
                texts.remove(text);
            } else {
                text.setText(value);
                text.setTextColor(dark.isChecked() ? Color.BLACK : Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(10, size.getProgress()));
            }
        }
        overlay.setVisibility(View.GONE);
        // With no focus, the next open from the add button starts a new text.
        focusedText = null;
        return true;
    }

    /** Whether the text editor is open. */
    public boolean isOpen() {
        return overlay.getVisibility() == View.VISIBLE;
    }

    /** No text is being edited any more. */
    public void resetFocus() {
        focusedText = null;
    }

    /** The texts laid over the meme, in the order they were added. */
    public List<TextView> getTexts() {
        // Returns the list the editor keeps, so changes by a caller also change where the next
        // text is placed.
        return texts;
    }

    /**
     * Reads each text's current string, in creation order.
     */
    public List<String> getTextStrings() {
        List<String> list = new ArrayList<>();
        for (TextView text : texts) {
            list.add(text.getText().toString());
        }
        return list;
    }
}
