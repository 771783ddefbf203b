package unnamed;

/** The data side of a time-frame paged screen, which the screen starts, stops and releases. */
public interface ListDataProvider {
    void setActive(boolean active);

    void destroy();
}
