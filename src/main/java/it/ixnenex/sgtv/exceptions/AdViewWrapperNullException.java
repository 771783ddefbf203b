package it.ixnenex.sgtv.exceptions;

/**
 * This is a checked exception, so callers must catch it or declare it.
 */
public class AdViewWrapperNullException extends Exception {
    public AdViewWrapperNullException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Creates the exception for an AdViewWrapper that has not been created yet.
     *
     * @return the instance of {@link AdViewWrapperNullException}
     */
    public static AdViewWrapperNullException createNotCreatedException() {
        // The message names getAdViewWrapperListing as the call after which a wrapper is expected
        // to exist.
        return new AdViewWrapperNullException("AdViewWrapper is null because it has not been created a new one yet since the \"getAdViewWrapperListing(...) last call\"");
    }
}
