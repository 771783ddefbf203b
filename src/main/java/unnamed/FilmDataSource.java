package unnamed;

/** The film view's one time frame: the whole of the chosen day. */
public class FilmDataSource extends ListDataSource {
    public FilmDataSource() {
        super(EveningMode.FullDay);
    }
}
