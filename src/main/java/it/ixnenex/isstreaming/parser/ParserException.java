package it.ixnenex.isstreaming.parser;

import java.io.IOException;

/** Thrown when a stream's data can't be parsed. */
public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }

}
