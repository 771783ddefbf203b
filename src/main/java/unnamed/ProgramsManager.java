package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.MovieService;
import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.api.SerieService;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;
import rx.Observable;

/**
 * The programs of the backend (ProgramService): one program by id (through ProgramRepository),
 * with its related articles, related on-demand items and the coming airings of its film or series. The service is asked of ServiceProvider at each call, so a changed
 * backend address is followed.
 */
public class ProgramsManager {
    private static ProgramsManager instance;
    private final ServiceProvider provider;
    private final ProgramRepository programs;

    ProgramsManager(ServiceProvider provider) {
        this.provider = provider;
        this.programs = new ProgramRepository(provider);
    }

    public static synchronized ProgramsManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProgramsManager(ServiceProvider.getInstance(context));
        }
        return instance;
    }

    private ProgramService service() {
        return provider.service(ProgramService.class);
    }

    public Observable<Program> program(int id) {
        return programs.program(id);
    }

    public Observable<List<Article>> relatedArticles(int id) {
        return service().programRelatedArticles(id);
    }

    public Observable<RelatedOnDemands> relatedOnDemands(int id) {
        return service().programRelatedOnDemands(id, null);
    }

    /** The coming airings of the program's film (movies/{id}) or series (series/{id}); none for another program. */
    public Observable<List<IncomingProgram>> incomingPrograms(Program p) {
        if (p.movie != null) return provider.service(MovieService.class).movie(p.movie.getId(), null).map(Movie::getIncomingPrograms);
        if (p.serie != null) return provider.service(SerieService.class).serie(p.serie.getId(), null).map(Serie::getIncomingPrograms);
        return Observable.empty();
    }
}
