package unnamed;

/** Now airing: what each channel airs now, or what comes next. */
public class NowAiringDataSource extends ListDataSource implements ProgramsDataSource {
    public NowAiringDataSource() {
        super(EveningMode.Now, EveningMode.Next);
    }

    @Override
    public void load(ProgramsRequest request) {
        bind(request.filter, request.callback);
    }
}
