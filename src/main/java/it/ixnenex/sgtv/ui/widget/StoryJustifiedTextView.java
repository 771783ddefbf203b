/*
 * Draws the lines of a JustifiedTextView and, when the spoiler flag is set, colours the end of one
 * line from a "Mostra" marker onward. onDraw recomputes the start position, looks for the marker
 * in the last line and then in the one before it, and draws the part before the marker with the
 * normal text paint. The rest is drawn with a separate paint right after the measured width of
 * that first part.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class StoryJustifiedTextView extends JustifiedTextView {

    private Paint spoilerPaint;
    private boolean addSpoilerWarnText;

    public StoryJustifiedTextView(Context context, AttributeSet att, int defStyle) {
        super (context, att, defStyle);
        initPaint();
    }

    public StoryJustifiedTextView(Context context, AttributeSet att, int defStyleAttr, int defStyleRes) {
        super (context, att, defStyleAttr, defStyleRes);
        initPaint();
    }

    public StoryJustifiedTextView(Context context, AttributeSet att) {
        super (context, att);
        initPaint();
    }

    public StoryJustifiedTextView(Context context) {
        super (context);
        initPaint();
    }

    private void initPaint() {
        // A copy of the text paint with only the colour changed, so measuring text with it gives
        // the same widths as the normal paint.
        spoilerPaint = new Paint(getTextPaint());
        spoilerPaint.setColor(Color.parseColor("#FFB300"));
    }

    public void setAddSpoilerWarnText(boolean addSpoilerWarnText) {
        this.addSpoilerWarnText = addSpoilerWarnText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // lineX and lineY are reset on every draw because each line below moves lineY down.
        lineY = getPaddingTop();
        if (getAlignment() == Paint.Align.RIGHT) {
            lineX = getPaddingLeft() + getTextAreaWidth();
        } else {  // default to left aligned
            lineX = getPaddingLeft();
        }

        int lastLineStartPos;
        int lastLineWordsCount;
        String str;

        Paint textPaint = getTextPaint();
        if (addSpoilerWarnText) {
            // Searches the last line, then the one before it. -1 means plain drawing, also when
            // there are too few lines to search.
            lastLineStartPos = lines.size() - 1;
            lastLineWordsCount = lastLineStartPos < 0 ? -1 : lines.get(lastLineStartPos).lastIndexOf("Mostra");
            if (lastLineWordsCount <= -1) {
                lastLineStartPos = lines.size() - 2;
                lastLineWordsCount = lastLineStartPos < 0 ? -1 : lines.get(lastLineStartPos).lastIndexOf("Mostra");
                if (lastLineWordsCount <= -1) {
                    lastLineStartPos = -1;
                    lastLineWordsCount = -1;
                }
            }
        } else {
            lastLineStartPos = -1;
            lastLineWordsCount = -1;
        }

        for (int i = 0; i < lines.size(); i++) {
            // The first line adds half a line space, later lines a full one, so line spacing is
            // split evenly around the first line.
            lineY = lineY + getLineHeight();
            if (i > 0) {
                lineY = lineY + getLineSpace();
            } else {
                lineY = lineY + getLineSpace()/2;
            }
            String line = lines.get(i);
            if ((addSpoilerWarnText) && (lastLineStartPos == i)) {
                // lastLineWordsCount holds the index of the marker, so this substring is the text
                // before it.
                String justifiedLine = line.substring(0, lastLineWordsCount);
                float textLenght = spoilerPaint.measureText(justifiedLine);
                canvas.drawText(justifiedLine, lineX, lineY, getTextPaint());
                str = line.substring(lastLineWordsCount);
                // textPaint stays as spoilerPaint for the rest of the loop, so when the marker is
                // on the second-to-last line, the last line is drawn in the spoiler colour too.
                textPaint = spoilerPaint;
                canvas.drawText(str, lineX + textLenght, lineY, textPaint);

            } else {
                canvas.drawText(lines.get(i), lineX, lineY, textPaint);
            }
        }
    }
}
