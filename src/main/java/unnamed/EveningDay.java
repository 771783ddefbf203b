package unnamed;

import java.util.Date;

/**
 * A featured evening: its date, title (with its colour "r;g;b", or hidden), tag badge and image.
 */
public class EveningDay {
    public Date eveningDate;
    public String title;
    public String titleColor;
    public boolean titleHidden;
    public Tag tag;
    public String imageId;

    public static class Tag {
        public String title;
        public String titleColor;
        public String backgroundColor;
    }
}
