/*
 * Stand-in for Twitter Kit's timeline list adapter: a list of tweet cards that loads its request's
 * tweets when built.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCallback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.SearchResults;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetListAdapter extends ArrayAdapter<Tweet> {
    private TweetListAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new TweetView(getContext(), getItem(position));
    }

    public static class Builder {
        private final Context context;
        private SearchRequest request;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRequest(SearchRequest request) {
            this.request = request;
            return this;
        }

        public TweetListAdapter build() {
            TweetListAdapter adapter = new TweetListAdapter(context);
            // Only the newest page is fetched, once, and a failed load is dropped. Twitter Kit's
            // timeline adapter, by contrast, loads older tweets as the list is scrolled to its
            // end.
            request.enqueue(null, new TwitterCallback<SearchResults<Tweet>>() {
                @Override
                public void success(Result<SearchResults<Tweet>> result) {
                    adapter.addAll(result.data.tweets);
                }

                @Override
                public void failure(TwitterException exception) {
                }
            });
            return adapter;
        }
    }
}
