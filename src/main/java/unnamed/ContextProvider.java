/*
 * Gives a Context to code that holds none of its own.
 */
package unnamed;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
