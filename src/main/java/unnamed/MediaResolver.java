/*
 * Sends an asynchronous OkHttp request for a URL and reports the media type and Content-Length to
 * a Callback, or reports an error. A HEAD answered with 405 is retried once as a GET through the
 * same method. Every callback runs on OkHttp's threads, not the main thread.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds a media URL's type and size with a HEAD request (a GET when the server refuses HEAD), on
 * the client's threads.
 */
public class MediaResolver {
    private final OkHttpClient client;

    public MediaResolver(OkHttpClient client) {
        this.client = client;
    }

    public void resolve(String url, boolean headFirst, Callback callback) {
        Request.Builder request = new Request.Builder().url(url);
        client.newCall(headFirst ? request.head().build() : request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every branch, including a 405 that is
                // about to be retried.
                try (Response r = response) {
                    if (r.code() == 405 && headFirst) {
                        // The retry passes headFirst false, so a GET that also gets 405 goes to
                        // onError instead of looping.
                        resolve(url, false, callback);
                    } else if (!r.isSuccessful()) {
                        callback.onError(url, new IOException("HTTP " + r.code()));
                    } else {
                        String type = r.header("Content-Type");
                        // Parameters are cut off, so "text/html; charset=utf-8" becomes
                        // "text/html".
                        if (type != null && type.contains(";")) type = type.substring(0, type.indexOf(';')).trim();
                        String length = r.header("Content-Length");
                        // With no Content-Length header, the size is reported as -1.
                        callback.onResolved(url, type, length == null ? -1 : Long.parseLong(length));
                    }
                }
            }
        });
    }

    public interface Callback {
        void onResolved(String url, String mimeType, long size);

        void onError(String url, Exception e);
    }
}
