package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.GcmTokenService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this device's push token with the backend (push-devices) and records whether the
 * backend has it. A token already sent is not sent again unless forced.
 */
public class PushRegistration {
    private static final String TAG = "PushRegistration";
    private static PushRegistration instance;

    private Context context;


    public static synchronized PushRegistration getInstance(Context context) {
        if (instance == null) {
            instance = new PushRegistration();
        }
        // The application context: the one of this process (a test's own application).
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void register(boolean force, final String token) {
        if (token == null || token.isEmpty()) {
            return;
        }
        if (!force && token.equals(AppPreferences.getPushToken(context)) && AppPreferences.isPushTokenSent(context)) {
            return;
        }
        AppPreferences.setPushToken(context, token);
        PushDeviceRequest request = new PushDeviceRequest(token, "android", AppServices.versionName(context));
        ServiceProvider.getInstance(context).service(GcmTokenService.class).post(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A newer token may have replaced this one meanwhile: only the current one counts.
                if (response.isSuccessful() && token.equals(AppPreferences.getPushToken(context))) {
                    AppPreferences.setPushTokenSent(context, true);
                } else if (!response.isSuccessful()) {
                    AppLog.w(TAG, "push device not registered: HTTP " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                AppLog.w(TAG, "push device not registered", t);
            }
        });
    }
}
