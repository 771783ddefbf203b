package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * A meme-creator event on a live channel: when its frames are ready, its texts, hashtags, contest
 * and links.
 */
public class Meme implements Serializable {
    public String id;
    public Integer channelId;
    public boolean isReady;
    public String readyTime;
    public String info;
    public String onAirInfo;
    public List<String> hashtags;
    public MemeContest contest;
    public String disclaimer;
    public String helpUrl;
    public String memeIndexUrl;
    public boolean showOnListings;
    public String staticSampleUrl;
    public String animatedSampleUrl;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOnAirInfo(String onAirInfo) {
        this.onAirInfo = onAirInfo;
    }
}
