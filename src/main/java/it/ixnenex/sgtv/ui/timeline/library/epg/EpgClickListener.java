package it.ixnenex.sgtv.ui.timeline.library.epg;

/** Taps on the {@link EPG} grid: a channel's name column or a program cell. */
public interface EpgClickListener {
    void onChannelClicked(int currentTimeLinePosition, EpgChannel channelItem);

    void onProgramClicked(int currentTimeLinePosition, int channelIndex, EpgProgram program);
}
