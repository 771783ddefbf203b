package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import it.ixnenex.sgtv.model.v2.Program;

/**
 * The programs the user asked to be reminded of, kept in SharedPreferences by program id.
 */
public class RemindersManager {
    private static RemindersManager instance;
    private final SharedPreferences prefs;

    RemindersManager(Context context) {
        prefs = context.getSharedPreferences("program_reminders", Context.MODE_PRIVATE);
    }

    public static synchronized RemindersManager getInstance(Context context) {
        if (instance == null) instance = new RemindersManager(context.getApplicationContext());
        return instance;
    }

    public boolean hasReminder(Integer programId) {
        return programId != null && prefs.contains(String.valueOf(programId));
    }

    /** Stores the program's start time under its id. */
    public void add(Program program) {
        long start = program.startDate != null ? program.startDate.getTime() : 0L;
        prefs.edit().putLong(String.valueOf(program.id), start).apply();
    }

    public void remove(int programId) {
        prefs.edit().remove(String.valueOf(programId)).apply();
    }
}
