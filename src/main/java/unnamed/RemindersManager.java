/*
 * Keeps the device's program reminders as one JSON array in private SharedPreferences and gives
 * each an exact wake-up alarm. The alarm's broadcast carries the reminder's job id back through
 * ReminderReceiver to fire(). Every read parses the whole array again and every write rewrites it,
 * so that array is the only state shared by add, remove and fire. Each change to it also sets or
 * cancels the matching alarm. The job id serves as the alarm's request code, the notification id
 * and the request code of the tap intent.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import it.ixnenex.sgtv.model.ProgramReminder;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * The reminders kept on the device. Each is stored (as JSON in SharedPreferences) and has an
 * AlarmManager alarm, keyed by its job id, at the program's start less the notice; the alarm's
 * broadcast (ReminderReceiver) posts the reminder's notification.
 */
public class RemindersManager {
    static final String EXTRA_JOB_ID = "reminder_job_id";
    static final String CHANNEL_ID = "reminders";
    static final int NOTICE_MINUTES = 5;
    private static final String PREFS = "local_reminders";
    private static final String KEY = "reminders";
    private static RemindersManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

    private RemindersManager(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized RemindersManager getInstance(Context context) {
        // A new instance is made when the caller's application context differs from the stored
        // one, so each application object gets its own preferences handle.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RemindersManager(context);
        }
        return instance;
    }

    /** The stored reminders, the soonest first. */
    public List<ProgramReminder> getReminders() {
        // The "[]" default gives an empty list before anything is stored. The list is then sorted
        // by ascending startDate.
        List<ProgramReminder> list = gson.fromJson(prefs.getString(KEY, "[]"), new TypeToken<List<ProgramReminder>>() {}.getType());
        Collections.sort(list, (a, b) -> a.startDate.compareTo(b.startDate));
        return list;
    }

    /**
     * Linear scan over a freshly parsed list. Null when no stored reminder has this job id, for
     * example one removed after its alarm was set.
     */
    public ProgramReminder find(int jobId) {
        for (ProgramReminder reminder : getReminders()) {
            if (reminder.reminderJobId == jobId) {
                return reminder;
            }
        }
        return null;
    }

    /** Stores the reminder (replacing one of the same program) and sets its alarm minutesBefore its start. */
    public void add(ProgramReminder reminder, int minutesBefore) {
        List<ProgramReminder> list = getReminders();
        // The loop runs over a copy so that removing from the list does not break the iteration.
        // Every stored reminder of the same program is dropped and its alarm cancelled, leaving at
        // most one per program.
        for (ProgramReminder old : new ArrayList<>(list)) {
            if (old.programId == reminder.programId) {
                list.remove(old);
                alarmManager().cancel(alarmIntent(old.reminderJobId));
            }
        }
        list.add(reminder);
        save(list);
        // Example: a start at 21:00 with the 5-minute notice triggers at 20:55. The 60_000L factor
        // keeps the product in long. A trigger time already past makes AlarmManager fire at once.
        alarmManager().setExact(AlarmManager.RTC_WAKEUP, reminder.startDate.getTime() - minutesBefore * 60_000L, alarmIntent(reminder.reminderJobId));
    }

    public boolean hasReminder(Integer programId) {
        // A null program id never matches, so the answer is false.
        if (programId != null) {
            for (ProgramReminder reminder : getReminders()) {
                if (reminder.programId == programId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A reminder of the program (its id is the alarm's job id), at the default notice before its start. */
    public void add(Program program) {
        add(new ProgramReminder(program.id, program.channel, program), NOTICE_MINUTES);
    }

    /**
     * Removes every stored reminder of the program. Each call to remove(ProgramReminder) reads and
     * saves the list again.
     */
    public void remove(int programId) {
        for (ProgramReminder reminder : getReminders()) {
            if (reminder.programId == programId) {
                remove(reminder);
            }
        }
    }

    /** Drops the reminder and its alarm; false when it was not stored. */
    public boolean remove(ProgramReminder reminder) {
        List<ProgramReminder> list = getReminders();
        boolean removed = false;
        for (ProgramReminder stored : new ArrayList<>(list)) {
            // Matching is by job id, because each read builds new objects from JSON, so object
            // identity cannot match.
            if (stored.reminderJobId == reminder.reminderJobId) {
                removed = list.remove(stored);
            }
        }
        // The list is saved and the alarm cancelled only when something matched. cancel finds the
        // alarm because alarmIntent rebuilds an equal PendingIntent from the same class and
        // request code.
        if (removed) {
            save(list);
            alarmManager().cancel(alarmIntent(reminder.reminderJobId));
        }
        return removed;
    }

    /** Posts the notification of the reminder whose alarm went off; false when it was removed meanwhile. */
    boolean fire(int jobId) {
        ProgramReminder reminder = find(jobId);
        if (reminder == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before each notify so that it exists even if no earlier step
        // created it.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Promemoria", NotificationManager.IMPORTANCE_HIGH));
        // Example: a reminder starting at 20:30 on a channel named X reads "Alle 20:30 su X". With
        // no channel or no name it reads "Alle 20:30". The time is formatted in the device's time
        // zone.
        String text = "Alle " + new SimpleDateFormat("HH:mm", Locale.ITALY).format(reminder.startDate)
                + (reminder.channel != null && reminder.channel.getName() != null ? " su " + reminder.channel.getName() : "");
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(reminder.title)
                .setContentText(text)
                .setAutoCancel(true);
        // With no launch intent for the package, the notification is posted without a tap action.
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, jobId, open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(jobId, builder.build());
        return true;
    }

    private void save(List<ProgramReminder> list) {
        prefs.edit().putString(KEY, gson.toJson(list)).apply();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * PendingIntent equality ignores extras, so the job id as request code is what keeps the
     * alarms of different reminders apart. FLAG_UPDATE_CURRENT keeps the extra current.
     */
    private PendingIntent alarmIntent(int jobId) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtra(EXTRA_JOB_ID, jobId);
        return PendingIntent.getBroadcast(context, jobId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
