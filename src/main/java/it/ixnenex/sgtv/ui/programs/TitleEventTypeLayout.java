/*
 * Lays out a title on up to two lines, with an event-type badge after the second line, or at the
 * row start below line1 when the whole title fits on one line. setTitleAndType stores the title
 * and type and marks the split dirty. setLinesText runs from onMeasure, or directly once a width
 * is known; it ellipsizes the title to that width, and the callback splitLines fills lines at a
 * word boundary. onMeasure then sizes line2 to the width left beside the badge, and onLayout
 * aligns the badge's baseline with line2.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.ProgramStyles;

public class TitleEventTypeLayout extends ViewGroup {

    @BindView(R.id.line1)
    TextView line1;

    @BindView(R.id.line2)
    TextView line2;

    @BindView(R.id.eventTypeContainer)
    ViewGroup typeContainer;

    @BindView(R.id.badge)
    View badge;

    @BindView(R.id.type)
    TextView type;

    /**
     * Spacing between line2 view and the type layout.
     */
    private int typeSpacing;

    /**
     * Array of the two lines for the title text.
     */
    private final String[] lines = new String[2];

    private String text;
    private EventType eventType;

    /**
     * Indicates that the title or event type changed, so the title has to be split again
     * into two lines.
     */
    private boolean dirty;

    /**
     * Width of the last split; together with dirty, it lets a re-split be skipped when neither the
     * text nor the width has changed.
     */
    private int lastWidth;

    /**
     * Receives the ellipsized range from TextUtils.ellipsize and hands it to splitLines.
     */
    private final TextUtils.EllipsizeCallback ellipsizeCallback = ((start, end) ->
        TitleEventTypeLayout.this.splitLines(start, end)
    );

    public TitleEventTypeLayout(Context context) {
        super(context);
    }

    public TitleEventTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleEventTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TitleEventTypeLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Breaks the title at the last space before index start - 1. With Titolo Film riga n.1 prova
     * di testo su cut at 20, the space at 16 gives Titolo Film riga and n.1 prova di testo su. A
     * start of 0, or no space after index 0, puts the whole title on line1.
     */
    private void splitLines(int start, int end) {
        if(start > 0) {
            int i = text.substring(0, start - 1).lastIndexOf(' ');
            if(i > 0) {
                lines[0] = text.substring(0, i);
                if(i + 1 < text.length()) {
                    lines[1] = text.substring(i + 1);
                }
                return;
            }
        }
        lines[0] = text;
        lines[1] = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        typeSpacing = dp(8);

        EventType type = new EventType();
        type.setName("Intrattenimento");
        type.setColor("255;255;255");

        // Fills the view with a fixed title and a white-coloured type right after binding, until a
        // caller sets its own.
        setTitleAndType("Titolo Film riga n.1 prova di testo su",
            type);
    }

    public void setTitleAndType(String title, EventType eventType) {
        this.text = title;
        this.eventType = eventType;
        dirty = true;

        if(eventType == null) {
            type.setText(null);
            typeContainer.setVisibility(GONE);
        } else {
            badge.setBackgroundColor(ProgramStyles.getEventColor(eventType));
            type.setText(eventType.getName());
            typeContainer.setVisibility(VISIBLE);
        }

        // Before the first measure the width is 0, so onMeasure does the split instead.
        if(getMeasuredWidth() > 0) {
            setLinesText(getMeasuredWidth());
        }
    }

    /**
     * Re-splits only when the title changed or the width differs from the last split, and hides
     * line2 when it has no text.
     */
    private void setLinesText(int width) {
        if(dirty || lastWidth != width) {
            dirty = false;
            lastWidth = width;

            TextUtils.ellipsize(text,
                line1.getPaint(), width, TextUtils.TruncateAt.END, false, ellipsizeCallback);

            line1.setText(lines[0]);
            line2.setText(lines[1]);

            if(TextUtils.isEmpty(lines[1])) {
                line2.setVisibility(View.GONE);
            } else {
                line2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int wrapContent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        setLinesText(width);
        line1.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), wrapContent);

        int typeWidth = 0;
        int typeHeight = 0;
        if(typeContainer.getVisibility() != View.GONE) {
            typeContainer.measure(wrapContent, wrapContent);
            typeWidth = typeContainer.getMeasuredWidth() + typeSpacing;
            typeHeight = typeContainer.getMeasuredHeight();
        }

        // line2 gets the width left after the badge and its spacing, while line1 keeps the full
        // width.
        width = width - typeWidth;

        line2.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), wrapContent);

        // The height is line1 plus the taller of line2 and the badge.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
            line1.getMeasuredHeight() + Math.max(line2.getMeasuredHeight(),
                typeHeight));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        line1.layout(left, 0, left + line1.getMeasuredWidth(), line1.getMeasuredHeight());

        if(line2.getVisibility() != View.GONE) {
            line2.layout(left, line1.getBottom(),
                left + line2.getMeasuredWidth(), line1.getBottom() + line2.getMeasuredHeight());
            left = line2.getRight() + typeSpacing;
        }

        if(typeContainer.getVisibility() != View.GONE) {
            // Offsetting by the baseline difference puts the badge text on the same baseline as
            // line2.
            int baselineOffset = line2.getBaseline() - typeContainer.getBaseline();
            int y = line1.getBottom() + baselineOffset;
            typeContainer.layout(left, y,
                left + typeContainer.getMeasuredWidth(),
                y + typeContainer.getMeasuredHeight());
        }
    }

    /**
     * Rounds dips to whole pixels: at density 2, dp(8) is 16.
     */
    int dp(int dip) {
        return Math.round(dip * getResources().getDisplayMetrics().density);
    }
}
