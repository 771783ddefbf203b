package unnamed;

/** The content of a time-frame paged screen: a page of programs per bouquet. */
public interface ProgramsListHost {
}
