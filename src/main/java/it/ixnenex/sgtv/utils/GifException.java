/*
 * Checked exception for GIF failures that carries an ErrorKind telling callers the failure
 * category, and optionally wraps the underlying cause.
 */
package it.ixnenex.sgtv.utils;

/**
 * Exception for various GIF image related error.
 */
public class GifException extends Exception {

    public final ErrorKind kind;

    public GifException(final ErrorKind kind) {
        super();
        this.kind = kind;
    }

    public GifException(final Throwable throwable, final ErrorKind kind) {
        super(throwable);
        this.kind = kind;
    }

    public enum ErrorKind {
        GIF_TOO_SHORT,
        ERROR_LIST,
        ERROR
    }
}
