package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.model.v2.Program;
import rx.Observable;

/** Loads one program from the backend through ProgramRepository (the chat opens a message's program with it). */
public class ProgramService {
    private static ProgramService instance;
    private final Context context;

    private ProgramService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ProgramService getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ProgramService(context);
        }
        return instance;
    }

    public Observable<Program> getProgram(int id) {
        return ProgramRepository.getInstance(context).program(id);
    }
}
