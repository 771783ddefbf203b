/*
 * Stand-in for Twitter Kit's Tweet model (the fields the stand-in views show).
 */
package com.twitter.sdk.android.core.models;

public class Tweet {
    public long id;
    public String text;
    public String userName;
    public String screenName;
    public String createdAt;
}
