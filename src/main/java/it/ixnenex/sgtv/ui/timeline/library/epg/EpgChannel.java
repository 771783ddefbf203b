/*
 * Wraps one channel as a row of the program guide grid, turning each of its programs that has a
 * start date into a cell. The channel's list order is kept. Later lookups scan these cells by
 * time.
 */
package it.ixnenex.sgtv.ui.timeline.library.epg;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Program;

import java.util.ArrayList;
import java.util.List;

/** One channel row of the {@link EPG} grid with its programs in start order. */
public class EpgChannel {
    private final Channel channel;
    private final List<EpgProgram> programs = new ArrayList<>();

    public EpgChannel(Channel channel) {
        this.channel = channel;
        // A channel without a program list gives an empty row instead of failing.
        if (channel.getPrograms() != null) {
            for (Program p : channel.getPrograms()) {
                // A program with no start date is skipped, since every cell's position and time
                // range come from the start.
                if (p.startDate != null) {
                    p.setChannel(channel);
                    programs.add(new EpgProgram(p));
                }
            }
        }
    }

    public String getId() {
        return String.valueOf(channel.getId());
    }

    public String getName() {
        return channel.getName();
    }

    public Channel getChannel() {
        return channel;
    }

    public List<EpgProgram> getPrograms() {
        return programs;
    }

    /** The program airing at the given time, or null. */
    public EpgProgram programAt(long time) {
        // Linear scan with a half-open range, so at a shared boundary the later program wins. If
        // ranges overlap, the first in list order is returned.
        for (EpgProgram p : programs) {
            if (p.getStart() <= time && time < p.getEnd()) {
                return p;
            }
        }
        return null;
    }
}
