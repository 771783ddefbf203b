package unnamed;

import it.ixnenex.sgtv.model.adview.AdViewProgram;

import java.util.Date;

/**
 * The ad row that a program list puts between its programs: after a section (with the date of
 * the program it comes before), where a channel's group ends (with that channel), or after a
 * short list.
 */
public class FillerItem extends AdViewProgram {

    public FillerItem() {
        super();
    }

    public FillerItem(Date date) {
        super(date);
    }
}
