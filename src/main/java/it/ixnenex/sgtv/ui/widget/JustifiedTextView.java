/*
 * Draws text in full-width, justified lines. On measure, the text is split into paragraphs at
 * newlines and greedily broken into lines that fit the padded width. Every line but a paragraph's
 * last is padded with hair spaces until it nearly fills the width. The measured height follows the
 * same spacing that onDraw later uses to place baselines. onDraw then just draws the stored
 * strings, so changing text or size needs a new layout pass and not only a redraw.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Text laid out in lines that fill the width: every line but the last is widened with hair
 * spaces between its words, so drawing the line strings as they are gives justified text.
 */
public class JustifiedTextView extends View {
    private static final String HAIR_SPACE = "\u200A";

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint.Align alignment = Paint.Align.LEFT;
    /**
     * Extra gap between lines, set to 0.3 of the text size in init. A half gap also sits above the
     * first line.
     */
    private float lineSpace;
    private CharSequence text = "";

    /**
     * Filled only by breakLines during onMeasure; onDraw reads it unchanged.
     */
    protected final List<String> lines = new ArrayList<>();
    /**
     * Set by onDraw: the x anchor used for every line, and the baseline of the last line drawn.
     */
    protected float lineX;
    protected float lineY;

    public JustifiedTextView(Context context) {
        super(context);
        init(null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Defaults when no attribute overrides them are 14sp text in dark grey, with no initial
        // text.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        int color = Color.DKGRAY;
        CharSequence initial = null;
        if (attrs != null) {
            // Sorted by attribute id, as obtainStyledAttributes needs.
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            size = a.getDimension(0, size);
            color = a.getColor(1, color);
            initial = a.getText(2);
            a.recycle();
        }
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        lineSpace = size * 0.3f;
        if (initial != null) {
            text = initial;
        }
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        // New text can change the number of lines and so the height; it needs a relayout, not only
        // a redraw.
        requestLayout();
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public Paint.Align getAlignment() {
        return alignment;
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        // Alignment only moves the x anchor at draw time, so the stored lines stay valid and no
        // relayout is requested.
        invalidate();
    }

    public float getLineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    /**
     * Uses the laid-out width, whereas onMeasure breaks lines on the measure spec's width.
     */
    public int getTextAreaWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec's size is taken whatever its mode. A size of 0 leaves no lines, and the height
        // is then just padding plus the font descent.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(width - getPaddingLeft() - getPaddingRight());
        int count = lines.size();
        // Mirrors the baselines onDraw places, plus the descent under the last one. For example, 3
        // lines with line height 20 and line space 6 give 60 + 2.5 * 6 = 75 above the descent.
        float height = getPaddingTop() + getPaddingBottom() + textPaint.getFontMetrics().descent
                + count * getLineHeight() + (count > 0 ? (count - 0.5f) * lineSpace : 0);
        setMeasuredDimension(width, resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    /** Breaks the text into lines no wider than width, each paragraph's last line left as it is. */
    protected void breakLines(int width) {
        lines.clear();
        if (width <= 0) {
            return;
        }
        // The -1 limit keeps trailing empty paragraphs, so a text ending in a newline still gets
        // its blank last line.
        for (String paragraph : text.toString().split("\n", -1)) {
            List<String> words = new ArrayList<>();
            for (String word : paragraph.trim().split("\\s+")) {
                if (!word.isEmpty()) {
                    words.add(word);
                }
            }
            // A blank or whitespace-only paragraph becomes one empty line, which keeps the
            // vertical gap.
            if (words.isEmpty()) {
                lines.add("");
                continue;
            }
            List<String> line = new ArrayList<>();
            for (String word : words) {
                // A word is always put on an empty line, so a single word wider than the width
                // gets a line of its own, unjustified and overflowing.
                if (!line.isEmpty() && textPaint.measureText(String.join(" ", line) + " " + word) > width) {
                    lines.add(justify(line, width));
                    line.clear();
                }
                line.add(word);
            }
            lines.add(String.join(" ", line));
        }
    }

    /**
     * Keeps the single spaces and inserts as many whole hair spaces as fit in the leftover width,
     * spread over the gaps. For example, 3 words with room for 5 hair spaces make 2 gaps: the
     * first gets 5/2 + 1 = 3, and the second gets 2.
     */
    private String justify(List<String> words, int width) {
        int gaps = words.size() - 1;
        // A one-word line has no gap to widen, so it is returned unpadded.
        if (gaps == 0) {
            return words.get(0);
        }
        float hair = textPaint.measureText(HAIR_SPACE);
        // The count is rounded down, so a justified line ends just short of the width. A
        // zero-width hair space adds nothing.
        int extra = hair <= 0 ? 0 : (int) ((width - textPaint.measureText(String.join(" ", words))) / hair);
        StringBuilder sb = new StringBuilder(words.get(0));
        for (int i = 1; i < words.size(); i++) {
            sb.append(' ');
            int n = extra / gaps + (i <= extra % gaps ? 1 : 0);
            for (int k = 0; k < n; k++) {
                sb.append(HAIR_SPACE);
            }
            sb.append(words.get(i));
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setTextAlign(alignment);
        lineX = alignment == Paint.Align.RIGHT ? getPaddingLeft() + getTextAreaWidth()
                : alignment == Paint.Align.CENTER ? getPaddingLeft() + getTextAreaWidth() / 2f : getPaddingLeft();
        lineY = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            // Each baseline moves down a full line height plus one line space. The first moves
            // only half a line space, matching the (count - 0.5) term in onMeasure.
            lineY += getLineHeight() + (i > 0 ? lineSpace : lineSpace / 2);
            canvas.drawText(lines.get(i), lineX, lineY, textPaint);
        }
    }
}
