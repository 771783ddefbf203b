package unnamed;

import androidx.core.content.ContextCompat;

/**
 * The name the screens give ContextCompat (colours and drawables of the app's resources).
 */
public class IconResolver extends ContextCompat {
    protected IconResolver() {
    }
}
