package unnamed;

import java.util.Date;

/**
 * A news article, or an article related to a program.
 */
public class Article {
    public String id;
    public String title;
    public String url;
    public String imageUrl;
    public Date date;
}
