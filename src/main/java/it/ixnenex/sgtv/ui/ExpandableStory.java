/*
 * An ExpandableTextView that shows a story in full or, when the story has 650 or more characters,
 * cut near 500 characters with a "Mostra altro" suffix, and switches between the two on a tap. The
 * bound text view's type picks the path. A StoryJustifiedTextView gets a plain suffix plus a
 * spoiler-warning flag, and an AppCompatTextView gets the suffix as coloured HTML. setStory sets
 * the state. Each click listener calls recalculate, swaps the text and then flips expanded.
 * setStory needs the view bound in onFinishInflate.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.ui.widget.StoryJustifiedTextView;

import unnamed.AppUtils;
import unnamed.ExpandableTextView;
import unnamed.R;

public class ExpandableStory extends ExpandableTextView {
    /**
     * Only written when a story is long enough to be cut.
     */
    private String truncatedText;
    /**
     * True while the full text is on screen. setStory sets it to true and turns it off only for
     * stories that get truncated.
     */
    private boolean expanded;
    private String fullText;
    /**
     * Picks the suffix "Mostra altro [Spoiler]" over "Mostra altro".
     */
    private boolean spoiler;

    public ExpandableStory(Context context) {
        super(context);
    }

    public ExpandableStory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandableStory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Bound as a plain View. Its runtime type picks the branch in setStory and the click listener
     * that is attached.
     */
    @BindView(R.id.text) View expandableTextView;

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);

        // justify the plain text view on Android O and later
        if (expandableTextView instanceof AppCompatTextView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((AppCompatTextView) expandableTextView).setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public void setStory(String fullText, boolean spoiler) {
        this.fullText = fullText;
        this.spoiler = spoiler;
        this.expanded = true;
        if (expandableTextView instanceof StoryJustifiedTextView) {
            StoryJustifiedTextView textView = (StoryJustifiedTextView) this.expandableTextView;

            // Example: a 700-character story is cut to its first 500 characters, passed to
            // AppUtils.trimToLastWord and given the suffix. A 649-character story is shown whole,
            // with no click listener attached here.
            if (fullText.length() >= 650) {
                String suffix = spoiler ? "... Mostra altro [Spoiler]" : "... Mostra altro";

                this.truncatedText = AppUtils.trimToLastWord(fullText.substring(0, 500)) + suffix;

                this.expanded = false;
                // The warning flag is on while the text is truncated and off while the full text
                // shows, both here and in spoilerClickListener.
                textView.setAddSpoilerWarnText(true);
                textView.setText(this.truncatedText);
                textView.setOnClickListener(spoilerClickListener);
            } else {
                textView.setAddSpoilerWarnText(false);
                textView.setText(this.fullText);
            }
        } else {
            AppCompatTextView textView = (AppCompatTextView) this.expandableTextView;
            // Same 650 and 500 thresholds. Here only the suffix is wrapped in a #FFB300 font tag,
            // after "...", and the whole string goes through AppUtils.toHtmlText.
            if (fullText.length() >= 650) {
                this.truncatedText = AppUtils.trimToLastWord(fullText.substring(0, 500));
                String suffix = spoiler ? "Mostra altro [Spoiler]" : "Mostra altro";
                CharSequence text = AppUtils.toHtmlText(this.truncatedText + "... <font color=\"#FFB300\">" + suffix + "</font>");
                this.expanded = false;
                textView.setText(text);
                textView.setOnClickListener(moreClickListener);
            } else {
                textView.setText(this.fullText);
            }
        }
    }

    /**
     * Switches a StoryJustifiedTextView between truncatedText and fullText, setting the warning
     * flag to match.
     */
    private final OnClickListener spoilerClickListener = new OnClickListener() {
        @Override public void onClick(View view) {
            StoryJustifiedTextView tw = (StoryJustifiedTextView) expandableTextView;
            // recalculate runs before the text changes. expanded still describes the text on
            // screen, and it is flipped only after the swap.
            recalculate();

            if (expanded) {
                tw.setAddSpoilerWarnText(true);
                tw.setText(truncatedText);
            } else {
                tw.setAddSpoilerWarnText(false);
                tw.setText(fullText);
            }
            expanded = !expanded;
        }
    };

    /**
     * The same toggle for an AppCompatTextView. On collapse it rebuilds the HTML string instead of
     * reusing a stored one.
     */
    private final OnClickListener moreClickListener = new OnClickListener() {
        @Override public void onClick(View view) {
            AppCompatTextView tw = (AppCompatTextView) expandableTextView;
            recalculate();

            if (expanded) {
                // Collapsing here uses the suffix that matches the flag setStory received.
                String suffix = spoiler ? "Mostra altro [Spoiler]" : "Mostra altro";
                CharSequence text = AppUtils.toHtmlText(truncatedText + "... <font color=\"#FFB300\">" + suffix + "</font>");
                tw.setText(text);
            } else {
                tw.setText(fullText);
            }
            expanded = !expanded;
        }
    };

    /**
     * Runs the inherited recalculate after any configuration change, the same call each click
     * listener makes before it swaps the text.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        recalculate();
    }
}
