package unnamed;

/** A data side that starts on a request: its selector, and the view that shows the programs. */
public interface ProgramsDataSource extends ListDataProvider {
    void load(ProgramsRequest request);
}
