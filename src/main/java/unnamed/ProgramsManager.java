package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.v2.Program;
import rx.Observable;

/**
 * The programs of the backend (ProgramService): one program by id (through ProgramRepository),
 * with its related articles and related on-demand items. The service is asked of ServiceProvider at each call, so a changed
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
}
