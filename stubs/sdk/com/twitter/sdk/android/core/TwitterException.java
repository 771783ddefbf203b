/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android.core), which no registry serves: the error a
 * failed Twitter call reports.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
