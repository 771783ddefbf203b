package unnamed;

import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;

/**
 * Makes a fresh ad wrapper for a list's ad row.
 */
public interface AdViewWrapperFactory {
    AdViewWrapper create() throws AdViewWrapperNullException;
}
