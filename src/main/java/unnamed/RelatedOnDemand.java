package unnamed;

/**
 * An on-demand item related to a program.
 */
public class RelatedOnDemand {
    public int id;
    public String name;
    public String description;
    public String backdropsId;
    public int backdropsCount;
}
