/*
 * Stand-in for Twitter Kit's tweet card: the author and the text of one tweet.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {
    public final Tweet tweet;

    public TweetView(Context context, Tweet tweet) {
        super(context);
        this.tweet = tweet;
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // Shows only author and text; Twitter Kit's TweetView also shows avatar, timestamp and
        // media.
        TextView author = new TextView(context);
        author.setText(tweet.userName + " @" + tweet.screenName);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(author);
        addView(text);
    }
}
