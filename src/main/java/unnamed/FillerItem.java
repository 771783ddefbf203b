package unnamed;

import android.app.Activity;

import it.ixnenex.sgtv.model.v2.Program;

import java.util.Date;

/**
 * A row between programs of a list: a date header (with its date), a channel's sticky header, or
 * the space left after a short list. It keeps the activity that its ad row binds to.
 */
public class FillerItem extends Program {
    private Activity activityToBind;

    public FillerItem() {
        super((Date) null);
    }

    public FillerItem(Date date) {
        super(date);
    }

    public void setActivityToBind(Activity activity) {
        this.activityToBind = activity;
    }

    public Activity getActivityToBind() {
        return activityToBind;
    }

}
