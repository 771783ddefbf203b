/*
 * Holds the rows of the program guide, one per channel, built in the order of the given channel
 * list. It also holds the day they belong to. The grid reads rows by index and takes the midnight
 * of that day as its time origin.
 */
package it.ixnenex.sgtv.ui.timeline.library.epg;

import it.ixnenex.sgtv.model.v2.Channel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The channels and programs of one day that the {@link EPG} grid draws. */
public class EpgData {
    private final List<EpgChannel> channels = new ArrayList<>();
    private Date day;

    public EpgData(List<Channel> channels) {
        // A null channel list fails here, while an empty one gives a grid with no rows.
        for (Channel c : channels) {
            this.channels.add(new EpgChannel(c));
        }
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Date getDay() {
        return day;
    }

    /** Midnight of the day (today when no day was set). */
    public long getDayStart() {
        // Works in the device's default time zone and locale. So a day at 15:42:10.500 local time
        // yields that same date at 00:00:00.000 local time, in epoch milliseconds.
        Calendar c = Calendar.getInstance();
        if (day != null) {
            c.setTime(day);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public List<EpgChannel> getChannels() {
        return channels;
    }

    public int getChannelCount() {
        return channels.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getChannelCount() - 1.
     */
    public EpgChannel getChannel(int index) {
        return channels.get(index);
    }

    public boolean isEmpty() {
        return channels.isEmpty();
    }
}
