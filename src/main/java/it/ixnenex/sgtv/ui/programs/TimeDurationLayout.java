/*
 * Draws a program's time row: a clock icon at the left, the start and end times with an elapsed or
 * countdown note, an optional shortened date in the middle, the duration at the right edge, and a
 * progress bar under the times while the program runs. onFinishInflate binds the views and builds
 * the paints, so it must run before setTimeRange. setTimeRange stores percent and the texts, then
 * invalidates. onLayout raises the texts by barOffset when percent is not -1, and onDraw uses the
 * same percent to split the bar into elapsed and remaining parts.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;
import androidx.core.content.res.ResourcesCompat;
import unnamed.TimeUtils;

/**
 * <p>
 * Shows program start hour and duration and elapsed-remaining for running programs.
 * </p>
 */
public class TimeDurationLayout extends ViewGroup {

    private static final String TAG = TimeDurationLayout.class.getSimpleName();

    @BindView(R.id.time_text_view)
    TextView timeTextView;

    @BindView(R.id.duration)
    TextView duration;

    @BindView(R.id.date_text_view)
    TextView dateTextView;

    private Drawable icon;

    /**
     * Percent of the running show elapsed.
     * The value is 0 with no elapsed time, and 100 when the show just ended.
     * For shows that are not running, the value is -1.
     */
    private int percent;

    /**
     * Paint for drawing the elapsed time.
     */
    private Paint elapsedPaint;

    /**
     * Paint for drawing the remaining time.
     */
    private Paint remainingPaint;

    /**
     * Horizontal space between the icon and the time text.
     */
    private int horizontalPadding;

    /**
     * Spacing between views.
     */
    private int spacing;
    private SimpleDateFormat timeFormat;

    // A value of 0 means no limit
    private int maxStartMinutes;
    /**
     * Gap between the time text and the bar; the texts are also raised by this amount while the
     * bar shows.
     */
    private int barOffset;

    public TimeDurationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDurationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeDurationLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        horizontalPadding = dp(8);
        spacing = dp(8);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        icon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_watch_later_grey600, null);
        // ViewGroup skips onDraw unless this is cleared, and onDraw paints both the icon and the
        // bar.
        setWillNotDraw(false);
        // With this view as the callback, the icon's invalidations reach this view, and
        // verifyDrawable accepts them.
        icon.setCallback(this);
        barOffset = dp(4);

        elapsedPaint = new Paint();
        elapsedPaint.setStrokeWidth(dp(1));
        elapsedPaint.setColor(Color.WHITE);

        remainingPaint = new Paint();
        remainingPaint.setStrokeWidth(dp(1));
        remainingPaint.setColor(Color.DKGRAY);

        dateTextView.setVisibility(INVISIBLE);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == icon;
    }

    public void setTimeRange(Date start, Date end, int durationMinutes) {
        setTimeRange(start, end, durationMinutes, null);
    }

    /**
     * For a running program that started at 20:00 and lasts 60 minutes, at 20:25 elapsedMinutes is
     * 25 and percent is round(2500 / 60f) = 42, giving the text 20:00 (da 25’) - 21:00.
     */
    public void setTimeRange(Date start, Date end, int durationMinutes, String date) {
        int timeStatus = TimeUtils.getTimeStatus(durationMinutes, start);

        StringBuilder sb = new StringBuilder(23);
        sb.append(timeFormat.format(start));
        // 1: the program is running, 0: the program has not started yet
        if(timeStatus == 1) {
            // Clamped at 0 so that a clock just before the start shows no negative minutes.
            long elapsedMinutes = Math.max(0,
                TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - start.getTime()));
            percent = Math.round(100 * elapsedMinutes / (float) durationMinutes);

            sb.append(" (da ").append(elapsedMinutes).append('’').append(')');
        } else if(timeStatus == 0) {
            long minutes = Math.max(0,
                TimeUnit.MILLISECONDS.toMinutes(start.getTime() - System.currentTimeMillis()));
            // With a limit of 60, a program starting in 90 minutes shows only its times, without
            // the countdown.
            if(maxStartMinutes == 0 || minutes <= maxStartMinutes) {
                sb.append(" (tra ").append(minutes).append('’').append(')');
            }
            percent = -1;
        } else {
            percent = -1;
        }
        if(end != null) {
            sb.append(" - ").append(timeFormat.format(end));
        }
        timeTextView.setText(sb.toString());
        duration.setText("durata " + durationMinutes + "’");

        boolean hasDate = date != null;
        if(hasDate) {
            try {

                // Shortens the weekday to its first three letters, capitalised
                if(date.contains(" ")) {
                    // Only the first two space-separated words are kept, and the date is hidden
                    // when the first word has fewer than six characters: lunedì 12 marzo becomes
                    // Lun 12, while a date with no space is shown as given.
                    String[] dateParts = date.split(" ");
                    hasDate = dateParts[0].length() >= 6;
                    if(hasDate) {
                        String weekday = dateParts[0].substring(0, 3);
                        date = String.valueOf(weekday.charAt(0)).toUpperCase() + weekday.substring(1)
                            + " " + dateParts[1];
                    }
                }
            } catch(Exception exception) {
                AppLog.error(TAG, "dayWeekText split error. Original text: " + date, exception);
                hasDate = false;
            }
        }
        if(hasDate) {
            dateTextView.setVisibility(VISIBLE);
            dateTextView.setText(date);
        } else {
            dateTextView.setVisibility(INVISIBLE);
        }
        invalidate();
    }

    /**
     * Sets the maximum amount of minutes the start displays the time to reach the beginning of a
     * program. Pass an input of {@code 0} for no limit.
     */
    public void setStartInMinutesLimit(int maxStartMinutes) {
        this.maxStartMinutes = maxStartMinutes;
    }

    /**
     * Children get at most the width left after the icon and its padding, and the full height; the
     * view takes the exact sizes from both specs whatever their mode. The icon is centred
     * vertically with rounding: a height of 48 and an icon of 24 give a top of 12.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(heightMeasureSpec);
        int widthSpec = MeasureSpec
            .makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec) - icon.getIntrinsicWidth() - horizontalPadding,
                MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec
            .makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        timeTextView.measure(widthSpec, heightSpec);
        duration.measure(widthSpec, heightSpec);
        dateTextView.measure(widthSpec, heightSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec));

        int y = (int) ((getMeasuredHeight() - icon.getIntrinsicHeight()) / 2.0f + 0.5f);
        icon.setBounds(0, y, icon.getIntrinsicWidth(), icon.getIntrinsicHeight() + y);
    }

    /**
     * The time text starts after the icon, the duration sits flush right, and the date fills the
     * gap between them with spacing on each side; all three are centred vertically and raised by
     * barOffset while the bar shows.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int yOffset = percent != -1 ? barOffset : 0;

        left = icon.getIntrinsicWidth() + horizontalPadding;
        top = (int) ((getMeasuredHeight() - timeTextView.getMeasuredHeight()) / 2.0f + 0.5f) - yOffset;
        timeTextView.layout(left, top, left + timeTextView.getMeasuredWidth(),
            top + timeTextView.getMeasuredHeight());

        int maxRight = left + timeTextView.getMeasuredWidth() + spacing;

        right = getMeasuredWidth() - duration.getMeasuredWidth();
        top = (int) ((getMeasuredHeight() - duration.getMeasuredHeight()) / 2.0f + 0.5f) - yOffset;
        duration.layout(right, top, right + duration.getMeasuredWidth(),
            top + duration.getMeasuredHeight());

        right = right - spacing;

        int rightEnd = maxRight + dateTextView.getMeasuredWidth();
        // A date too wide for the gap is narrowed, ellipsized in the middle and stripped of its
        // compound drawables. With width 400, icon 24 and padding 8 the time starts at 32; a
        // 150-wide time gives maxRight 190, an 80-wide duration gives right 312, so a 140-wide
        // date is cut to 122.
        if(rightEnd > right) {
            dateTextView.setWidth(right - maxRight);
            dateTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            dateTextView.setCompoundDrawables(null, null, null, null);
            rightEnd = right;
        }
        top = (int) ((getMeasuredHeight() - dateTextView.getMeasuredHeight()) / 2.0f + 0.5f) - yOffset;
        dateTextView.layout(maxRight, top, rightEnd, top + dateTextView.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        icon.draw(canvas);
        if(percent != -1) {
            int maxWidth = getMeasuredWidth() - timeTextView.getLeft();
            int y = timeTextView.getBottom() + barOffset;
            int x = (int) ((maxWidth / 100f) * percent + 0.5f) + timeTextView.getLeft();
            canvas.drawLine(timeTextView.getLeft(), y, x, y, elapsedPaint);
            canvas.drawLine(Math.max(x, timeTextView.getLeft()), y, getWidth(), y, remainingPaint);
        }
    }

    /**
     * Rounds dips to whole pixels: at density 1.5, dp(8) is 12 and dp(1) is 2.
     */
    int dp(int dip) {
        return Math.round(dip * getResources().getDisplayMetrics().density);
    }
}
