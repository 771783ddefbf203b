/*
 * Stand-in for Twitter Kit's search results: one page of tweets.
 */
package com.twitter.sdk.android.core.models;

import java.util.List;

public class SearchResults<T> {
    public final List<T> tweets;

    public SearchResults(List<T> tweets) {
        this.tweets = tweets;
    }
}
