/*
 * start() launches four independent jobs, and none of them waits on another: measuring the
 * server-clock offset, checking for an update, resending a stored issue report, and registering a
 * push token not yet marked sent. The work runs asynchronously on RxJava's io scheduler or through
 * Retrofit's enqueue. Results go to AppPreferences or LogFiles, and failures are only logged. One
 * shared instance exists, and its context is replaced on each getInstance call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.api.ReportIssueService;
import it.ixnenex.sgtv.api.TimeService;
import it.ixnenex.sgtv.api.UpdateService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.schedulers.Schedulers;

/**
 * The app's background work at start: the server's clock, the update check, a crash report left
 * from the last run and a push token the backend has not got yet.
 */
public class AppServices {
    private static final String TAG = "AppServices";
    /**
     * This is a lazily created singleton, guarded by the synchronized getInstance.
     */
    private static AppServices instance;

    /**
     * The context is overwritten on every getInstance call, so callbacks still in flight use the
     * context set most recently.
     */
    private Context context;


    public static synchronized AppServices getInstance(Context context) {
        if (instance == null) {
            instance = new AppServices();
        }
        // The application context: the one of this process (a test's own application).
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void start() {
        syncServerTime();
        checkUpdate();
        sendPendingIssue();
        String token = AppPreferences.getPushToken(context);
        // Registration happens only when a token is stored and not yet marked sent.
        if (token != null && !AppPreferences.isPushTokenSent(context)) {
            PushRegistration.getInstance(context).register(false, token);
        }
    }

    private void syncServerTime() {
        // The request time is taken before the call so the round trip can be split in half.
        final long asked = System.currentTimeMillis();
        ServiceProvider.getInstance(context).service(TimeService.class).timeEpochUtc()
                .subscribeOn(Schedulers.io())
                .subscribe(serverTime -> {
                    // The server's answer stands for the middle of the round trip.
                    long now = System.currentTimeMillis();
                    // Example: asked at 1000, answer received at 1200, server time 5000. The
                    // midpoint is 1100, so the stored offset is 3900.
                    AppPreferences.setServerTimeOffset(context, serverTime - (asked + now) / 2);
                }, e -> AppLog.w(TAG, "server time not read", e));
    }

    private void checkUpdate() {
        Map<String, String> query = new HashMap<>();
        // The backend receives this build's version code and the platform as query parameters.
        query.put("versionCode", String.valueOf(versionCode(context)));
        query.put("platform", "android");
        ServiceProvider.getInstance(context).service(UpdateService.class).get(query).enqueue(new Callback<AppUpdate>() {
            @Override
            public void onResponse(Call<AppUpdate> call, Response<AppUpdate> response) {
                AppUpdate update = response.body();
                // On an error status the body is null, so both checks are needed before storing
                // anything.
                if (response.isSuccessful() && update != null) {
                    AppPreferences.setAppUpdate(context, update);
                    // Only a newer version is logged here; the answer is stored whether or not it
                    // is newer.
                    if (update.latestVersionCode > versionCode(context)) {
                        LogFiles.append(context, "update available: " + update.latestVersionCode);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppUpdate> call, Throwable t) {
                AppLog.w(TAG, "update check failed", t);
            }
        });
    }

    private void sendPendingIssue() {
        // This is null when no report is pending, and then nothing is sent.
        final String pending = AppPreferences.getPendingIssue(context);
        if (pending == null) {
            return;
        }
        IssueReport report = new IssueReport();
        report.description = pending;
        report.appVersion = versionName(context);
        report.device = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " (Android " + android.os.Build.VERSION.RELEASE + ")";
        // The pending report is cleared only in onComplete. On error it stays stored and is sent
        // again on the next start().
        ServiceProvider.getInstance(context).service(ReportIssueService.class).sendIssue(report)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored -> { }, e -> AppLog.w(TAG, "issue report not sent", e),
                        () -> AppPreferences.setPendingIssue(context, null));
    }

    static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        // An empty string is returned when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    static int versionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 is returned when the package info cannot be read, so any positive latestVersionCode
        // then counts as newer.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
