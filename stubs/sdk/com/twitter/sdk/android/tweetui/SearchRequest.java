/*
 * Stand-in for Twitter Kit's search timeline. Twitter's API can't be had here: the search goes to
 * the replacement backend's "twitter/search" (setting "sgtv.twitter.baseUrl", default
 * http://localhost:8080/twitter/), on a background thread; the callback runs on the main thread.
 */
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCallback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.SearchResults;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchRequest {
    public static String baseUrl = System.getProperty("sgtv.twitter.baseUrl", "http://localhost:8080/twitter/");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String query;
    private final int count;

    private SearchRequest(String query, int count) {
        this.query = query;
        this.count = count;
    }

    /** Runs the search; cursor is the id of the last tweet seen, or null for the newest ones. */
    public void enqueue(Long cursor, TwitterCallback<SearchResults<Tweet>> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                List<Tweet> tweets = search(cursor);
                main.post(() -> callback.success(new Result<>(new SearchResults<>(tweets))));
            } catch (IOException | RuntimeException e) {
                // Any I/O or runtime error, a non-2xx status included, comes back as a plain
                // TwitterException with the cause attached, where Twitter Kit reports API errors
                // as TwitterApiException.
                main.post(() -> callback.failure(new TwitterException("search failed", e)));
            }
        }).start();
    }

    List<Tweet> search(Long cursor) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(baseUrl + "search").newBuilder()
                .addQueryParameter("q", query)
                .addQueryParameter("count", String.valueOf(count));
        if (cursor != null) url.addQueryParameter("max_id", String.valueOf(cursor));
        try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            // The body is read as a bare JSON array of tweets, while Twitter's search API wraps
            // them in an object under "statuses".
            return new Gson().fromJson(response.body().charStream(), new TypeToken<List<Tweet>>() {}.getType());
        }
    }

    public static class Builder {
        private String query;
        private int count = 30;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public SearchRequest build() {
            if (query == null) throw new IllegalStateException("query must not be null");
            return new SearchRequest(query, count);
        }
    }
}
