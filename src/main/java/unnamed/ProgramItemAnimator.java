package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The program list's item animator; its animations can be turned off (made instant) while the
 * list takes a new featured entry without animation.
 */
public class ProgramItemAnimator extends DefaultItemAnimator {
    public void setAnimationsEnabled(boolean enabled) {
        setAddDuration(enabled ? 120 : 0);
        setRemoveDuration(enabled ? 120 : 0);
        setMoveDuration(enabled ? 250 : 0);
        setChangeDuration(enabled ? 250 : 0);
    }
}
