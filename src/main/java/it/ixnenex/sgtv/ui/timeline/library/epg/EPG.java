/*
 * Draws one day's program grid itself and moves it with the view's own scroll offsets. The
 * horizontal scroll maps to time through scale(): x is the minutes from the day start times the
 * width of a minute, doubled on the evolved timeline. Drags move the grid directly, while flings
 * run the OverScroller that computeScroll steps each frame; both are kept within the day's width
 * and the rows' height. The time listener gets programmatic=true when a scroll settles and false
 * on each drag move. Taps are mapped to a row and a time and sent to the click listener.
 */
package it.ixnenex.sgtv.ui.timeline.library.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The timeline grid: a time bar on top, one row per channel (name column on the left) and one cell
 * per program, scrolled both ways. Taps report the channel or the program; scrolls that settle
 * (flings, {@link #scrollToTime(long)}, the end of a drag) report the time at the grid's left edge.
 * The evolved timeline draws the hours twice as wide.
 */
public class EPG extends View {
    /**
     * programmatic is true for settled scrolls reported by notifyTime and false for each drag
     * move.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(long time, boolean programmatic);
    }

    /**
     * The grid spans one day, counted from getDayStart.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.ITALY);
    private final Rect cell = new Rect();

    private EpgData data;
    private OnTimeChangedListener listener;
    private EpgClickListener clickListener;
    private String picassoTag;
    private boolean timelineEvo;
    private final int rowHeight;
    private final int channelWidth;
    private final int barHeight;
    /**
     * Pixels per minute at the normal scale: 4 dp, so an hour is 240 dp, or 480 dp on the evolved
     * timeline.
     */
    private final float minuteWidth;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = getResources().getDisplayMetrics().density;
        rowHeight = Math.round(64 * d);
        channelWidth = Math.round(96 * d);
        barHeight = Math.round(32 * d);
        minuteWidth = 4 * d;
        textPaint.setTextSize(13 * d);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling as soon as the finger goes down; returning true lets the
                // detector see the rest of the gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the finger's travel since the last event; adding them to the
                // scroll makes the content follow the finger, and the result is clamped to the
                // grid.
                scrollTo(clampX(getScrollX() + Math.round(dx)), clampY(getScrollY() + Math.round(dy)));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocities are negated because the scroll offset moves opposite to the finger;
                // the limits match clampX and clampY.
                scroller.fling(getScrollX(), getScrollY(), -Math.round(vx), -Math.round(vy),
                        0, maxScrollX(), 0, maxScrollY());
                // Starts the frame loop that computeScroll keeps going until the fling ends.
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setPicassoTag(String tag) {
        this.picassoTag = tag;
    }

    public String getPicassoTag() {
        return picassoTag;
    }

    public void setListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    public void setEPGClickListener(EpgClickListener listener) {
        this.clickListener = listener;
    }

    public void setUseTimelineEvo(boolean evo) {
        if (timelineEvo != evo) {
            // The time is read at the old scale before switching and restored at the new one, so
            // the left edge keeps its time.
            long time = isReady() ? getCurrentTime() : 0;
            timelineEvo = evo;
            if (isReady()) {
                scrollToTime(time);
            }
            invalidate();
        }
    }

    /** New data (or null to clear); with data the grid opens at the current time, or 6:00 on another day. */
    public void setEPGData(EpgData data) {
        this.data = data;
        if (data != null) {
            long now = System.currentTimeMillis();
            long start = data.getDayStart();
            // If now falls within the data's day the grid opens there; otherwise it opens at day
            // start plus 6 hours.
            scrollToTime(now >= start && now < start + DAY ? now : start + TimeUnit.HOURS.toMillis(6));
        }
        invalidate();
    }

    public EpgData getEPGData() {
        return data;
    }

    public boolean isReady() {
        return data != null && !data.isEmpty();
    }

    /** The time at the left edge of the program area. */
    public long getCurrentTime() {
        return timeAt(getScrollX());
    }

    public void scrollToTime(long time) {
        if (data == null) {
            return;
        }
        scroller.forceFinished(true);
        // Times near the end of the day are clamped to maxScrollX, so getCurrentTime can
        // afterwards report an earlier time than was asked for.
        scrollTo(clampX(xOf(time)), clampY(getScrollY()));
        notifyTime();
    }

    private float scale() {
        return timelineEvo ? minuteWidth * 2 : minuteWidth;
    }

    private int xOf(long time) {
        // At 4 px per minute, a time 90 minutes after the day start gives x = 360.
        return Math.round((time - data.getDayStart()) / 60000f * scale());
    }

    private long timeAt(int x) {
        // Inverse of xOf; with no data the time counts from 0.
        return (data == null ? 0 : data.getDayStart()) + Math.round(x / scale() * 60000f);
    }

    private int maxScrollX() {
        // The day's width minus the visible program area; 0 when the whole day fits on screen.
        return Math.max(0, Math.round(24 * 60 * scale()) - (getWidth() - channelWidth));
    }

    private int maxScrollY() {
        int rows = data == null ? 0 : data.getChannelCount();
        // All rows' height minus the area below the time bar; 0 when every row fits.
        return Math.max(0, rows * rowHeight - (getHeight() - barHeight));
    }

    private int clampX(int x) {
        return Math.max(0, Math.min(x, maxScrollX()));
    }

    private int clampY(int y) {
        return Math.max(0, Math.min(y, maxScrollY()));
    }

    private void notifyTime() {
        if (listener != null && isReady()) {
            listener.onTimeChanged(getCurrentTime(), true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        // The gesture detector runs first, so a fling has already started on ACTION_UP; the time
        // is then reported only when no fling is running, and a fling reports it when
        // computeScroll finishes.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            notifyTime();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null && isReady()) {
            listener.onTimeChanged(getCurrentTime(), false);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // True while the fling runs, including the step on which it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (scroller.isFinished()) {
                notifyTime();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /** x and y are in view coordinates. */
    void onTap(float x, float y) {
        if (!isReady() || clickListener == null || y < barHeight) {
            return;
        }
        // Turns the tap into a content y and then a row index: with a 32 px bar, 64 px rows and no
        // scroll, y 100 gives (100-32)/64 = row 1.
        int row = (int) ((y - barHeight + getScrollY()) / rowHeight);
        if (row < 0 || row >= data.getChannelCount()) {
            return;
        }
        EpgChannel channel = data.getChannel(row);
        // Clicks report the current horizontal scroll offset as the timeline position.
        int timelinePosition = getScrollX();
        if (x < channelWidth) {
            clickListener.onChannelClicked(timelinePosition, channel);
            return;
        }
        // The tap's x becomes a content x, then a time; the channel returns the program at that
        // time, or null when there is none.
        EpgProgram program = channel.programAt(timeAt(Math.round(x - channelWidth + getScrollX())));
        if (program != null) {
            clickListener.onProgramClicked(timelinePosition, row, program);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(24, 24, 28));
        if (!isReady()) {
            return;
        }
        int sx = getScrollX();
        int sy = getScrollY();
        int w = getWidth();
        int h = getHeight();
        long now = System.currentTimeMillis();
        // Offset from a row's top to the baseline that centres the text vertically in the row.
        float textOffset = (rowHeight - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < data.getChannelCount(); i++) {
            int top = barHeight + i * rowHeight - sy;
            // Skips rows that are fully hidden under the time bar or below the bottom edge.
            if (top + rowHeight < barHeight || top > h) {
                continue;
            }
            for (EpgProgram p : data.getChannel(i).getPrograms()) {
                int left = channelWidth + xOf(p.getStart()) - sx;
                int right = channelWidth + xOf(p.getEnd()) - sx;
                if (right < channelWidth || left > w) {
                    continue;
                }
                // Cells that start left of the channel column are cut at it; the 1 px inset leaves
                // a gap between neighbouring cells.
                cell.set(Math.max(left, channelWidth) + 1, top + 1, right - 1, top + rowHeight - 1);
                paint.setColor(p.isAiring(now) ? Color.rgb(0, 105, 170) : Color.rgb(55, 55, 64));
                canvas.drawRect(cell, paint);
                textPaint.setColor(Color.WHITE);
                CharSequence title = TextUtils.ellipsize(p.getTitle() == null ? "" : p.getTitle(), textPaint,
                        Math.max(0, cell.width() - 16), TextUtils.TruncateAt.END);
                canvas.drawText(title, 0, title.length(), cell.left + 8, top + textOffset, textPaint);
            }
            // The channel column is drawn after the program cells, so it covers any cell that
            // reaches under it.
            paint.setColor(Color.rgb(35, 35, 40));
            canvas.drawRect(0, top, channelWidth, top + rowHeight - 1, paint);
            textPaint.setColor(Color.LTGRAY);
            CharSequence name = TextUtils.ellipsize(data.getChannel(i).getName(), textPaint, channelWidth - 16,
                    TextUtils.TruncateAt.END);
            canvas.drawText(name, 0, name.length(), 8, top + textOffset, textPaint);
        }
        // The bar is painted after the rows, so rows scrolled upward slide under it.
        paint.setColor(Color.rgb(15, 15, 18));
        canvas.drawRect(0, 0, w, barHeight, paint);
        textPaint.setColor(Color.WHITE);
        // Rounds the left-edge time down to a multiple of 30 minutes, or 1800000 ms, since the
        // epoch.
        long firstHalfHour = timeAt(sx) / 1800000L * 1800000L;
        for (long t = firstHalfHour; channelWidth + xOf(t) - sx < w; t += 1800000L) {
            int x = channelWidth + xOf(t) - sx;
            // Labels whose slot lies under the channel column are not drawn.
            if (x >= channelWidth) {
                canvas.drawText(hourFormat.format(t), x + 4, barHeight - 10, textPaint);
            }
        }
        // The red now line is drawn only when it falls inside the program area.
        int nowX = channelWidth + xOf(now) - sx;
        if (nowX >= channelWidth && nowX <= w) {
            paint.setColor(Color.rgb(230, 60, 60));
            canvas.drawRect(nowX - 1, 0, nowX + 1, h, paint);
        }
    }

    /** Draws at the scroll position as seen from the view's own origin. */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The parent shifts the canvas by minus the scroll before calling draw; translating back
        // undoes that, because onDraw subtracts the scroll itself.
        canvas.translate(getScrollX(), getScrollY());
        super.draw(canvas);
        canvas.restore();
    }
}
