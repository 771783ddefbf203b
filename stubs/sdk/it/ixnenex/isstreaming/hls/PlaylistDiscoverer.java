/*
 * Stand-in for the HLS playlist discovery of the maker's streaming library (absent): loads a
 * playlist over HTTP and reports it parsed as a MasterPlaylist (its variants) or a MediaPlaylist
 * (its segments); discoverLengths then asks each segment's length (HEAD) so that a device can be
 * fed the stream. Callbacks arrive on OkHttp's threads.
 */
package it.ixnenex.isstreaming.hls;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.Manifest;
import unnamed.MasterPlaylist;
import unnamed.MediaPlaylist;

public class PlaylistDiscoverer {
    private final OkHttpClient client;
    private final DiscoverListener listener;
    private final String sessionId = UUID.randomUUID().toString();

    public PlaylistDiscoverer(OkHttpClient client, DiscoverListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void load(String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onPlaylistFailure(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        listener.onPlaylistFailure(url, new IOException("HTTP " + r.code()));
                        return;
                    }
                    body = r.body().string();
                }
                listener.onPlaylist(url, parse(url, body));
            }
        });
    }

    /** Parses the few HLS tags the app reads. */
    static Manifest parse(String url, String body) {
        HttpUrl base = HttpUrl.get(url);
        String[] lines = body.split("\r?\n");
        if (body.contains("#EXT-X-STREAM-INF")) {
            MasterPlaylist master = new MasterPlaylist();
            master.url = url;
            for (int i = 0; i < lines.length - 1; i++) {
                if (!lines[i].startsWith("#EXT-X-STREAM-INF:")) continue;
                MasterPlaylist.Variant v = new MasterPlaylist.Variant();
                for (String attr : lines[i].substring(18).split(",(?=[A-Z-]+=)")) {
                    String[] kv = attr.split("=", 2);
                    String value = kv.length > 1 ? kv[1].replace("\"", "") : "";
                    if (kv[0].equals("BANDWIDTH")) v.streamInfo.bitrate = Integer.parseInt(value);
                    else if (kv[0].equals("CODECS")) v.streamInfo.codecs = value;
                    else if (kv[0].equals("AUDIO")) v.streamInfo.audioGroup = value;
                    else if (kv[0].equals("RESOLUTION")) {
                        String[] wh = value.split("x");
                        v.streamInfo.width = Integer.parseInt(wh[0]);
                        v.streamInfo.height = Integer.parseInt(wh[1]);
                    }
                }
                v.url = base.resolve(lines[++i].trim()).toString();
                master.variants.add(v);
            }
            return master;
        }
        MediaPlaylist media = new MediaPlaylist();
        media.url = url;
        for (int i = 0; i < lines.length - 1; i++) {
            if (!lines[i].startsWith("#EXTINF:")) continue;
            String seconds = lines[i].substring(8).split(",")[0];
            media.duration += (long) (Double.parseDouble(seconds) * 1_000_000L);
            media.segments.add(base.resolve(lines[++i].trim()).toString());
        }
        return media;
    }

    /** Asks the length of every segment, one after the other, on a background thread. */
    public DiscoveryTask discoverLengths(MediaPlaylist playlist) {
        DiscoveryTask task = new DiscoveryTask();
        Thread thread = new Thread(() -> {
            HashMap<String, Long> urls = new HashMap<>();
            int total = playlist.segments.size();
            for (int i = 0; i < total && !task.cancelled; i++) {
                String segment = playlist.segments.get(i);
                try (Response r = client.newCall(new Request.Builder().url(segment).head().build()).execute()) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    String length = r.header("Content-Length");
                    urls.put(segment, length == null ? -1L : Long.parseLong(length));
                } catch (IOException | RuntimeException e) {
                    task.finished = true;
                    listener.onFailure(task, playlist, segment, e);
                    return;
                }
                listener.onProgress(task, playlist, segment, i + 1, total);
            }
            task.finished = true;
            if (!task.cancelled) listener.onDiscovered(task, playlist, urls, null);
        }, "hls-discovery");
        thread.start();
        return task;
    }

    public static class DiscoveryTask {
        volatile boolean cancelled, finished;

        public void cancel() { cancelled = true; }

        public boolean isFinished() { return finished; }
    }

    public interface DiscoverListener {
        void onPlaylist(String url, Manifest playlist);

        void onPlaylistFailure(String url, Throwable err);

        void onProgress(DiscoveryTask task, MediaPlaylist playlist, String url, int current, int total);

        void onDiscovered(DiscoveryTask task, MediaPlaylist playlist, HashMap<String, Long> urls, byte[] urlKey);

        void onFailure(DiscoveryTask task, MediaPlaylist playlist, String url, Throwable err);
    }
}
