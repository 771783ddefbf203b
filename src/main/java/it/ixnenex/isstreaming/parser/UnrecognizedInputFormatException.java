package it.ixnenex.isstreaming.parser;

import android.net.Uri;

/** Thrown if the input format could not be detected. */
public class UnrecognizedInputFormatException extends ParserException {

    /** The input {@link Uri}. */
    public final Uri uri;

    /**
     * The uri is stored as given, without a null check.
     */
    public UnrecognizedInputFormatException(String message, Uri uri) {
        super(message);
        this.uri = uri;
    }

}
