package unnamed;

import androidx.core.view.ViewCompat;

/**
 * The name the home page gives ViewCompat (a view's background).
 */
public class ViewBackgrounds extends ViewCompat {
    protected ViewBackgrounds() {
    }
}
