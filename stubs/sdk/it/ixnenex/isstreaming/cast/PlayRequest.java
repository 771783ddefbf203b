/*
 * Stand-in (see RemoteDevice): what to play on a device, either a plain URL or an HLS stream
 * already walked by the PlaylistDiscoverer (Params).
 */
package it.ixnenex.isstreaming.cast;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import unnamed.MediaPlaylist;

public class PlayRequest {
    public String url, title, subtitle, artwork, thumbnail, audioGroup;
    public int startPosition, cacheSize;
    public Params params;

    public static class Params {
        public final OkHttpClient client;
        public final MediaPlaylist playlist;
        public final HashMap<String, Long> urls;
        public final String sessionId, thumbnail;
        public final byte[] urlKey;
        public final int segmentDuration, bandwidth, width, height;

        public Params(OkHttpClient client, MediaPlaylist playlist, HashMap<String, Long> urls, String sessionId,
                      byte[] urlKey, int segmentDuration, int bandwidth, int width, int height) {
            this.client = client;
            this.playlist = playlist;
            this.urls = urls;
            this.sessionId = sessionId;
            this.urlKey = urlKey;
            this.segmentDuration = segmentDuration;
            this.bandwidth = bandwidth;
            this.width = width;
            this.height = height;
            this.thumbnail = null;
        }
    }

    public static class Builder {
        private final PlayRequest r = new PlayRequest();

        public Builder setUrl(String url) { r.url = url; return this; }
        public Builder setTitle(String title) { r.title = title; return this; }
        public Builder setSubtitle(String subtitle) { r.subtitle = subtitle; return this; }
        public Builder setStartPosition(int seconds) { r.startPosition = seconds; return this; }
        public Builder setArtwork(String artwork) { r.artwork = artwork; return this; }
        public Builder setCacheSize(int bytes) { r.cacheSize = bytes; return this; }
        public Builder setAudioGroup(String group) { r.audioGroup = group; return this; }
        public Builder setThumbnail(String thumbnail) { r.thumbnail = thumbnail; return this; }
        public Builder setParams(Params params) { r.params = params; return this; }

        /** A request needs a URL or discovered playlist parameters. */
        public PlayRequest build() {
            if (r.url == null && r.params == null) throw new IllegalArgumentException("no url");
            if (r.url == null) r.url = r.params.playlist.url;
            return r;
        }
    }
}
