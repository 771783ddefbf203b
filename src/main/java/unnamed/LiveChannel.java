package unnamed;

/**
 * Where a channel's live stream is watched (channels/{id}/live).
 */
public class LiveChannel {
    public int channelId;
    public String url;
}
