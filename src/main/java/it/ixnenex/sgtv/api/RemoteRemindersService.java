/*
 * Lists, reads, creates and deletes the current user's remote reminders, which are addressed by
 * string id.
 */
package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.RemoteReminder;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.Single;

public interface RemoteRemindersService {
    @GET("users/me/reminders")
    Observable<List<Object>> remoteReminders();

    @DELETE("users/me/reminders/{id}")
    Observable<Response<Void>> deleteRemoteReminder(@Path("id") String id);

    @POST("users/me/reminders")
    Single<Object> putRemoteReminder(@Body RemoteReminder remoteReminder);

    @GET("users/me/reminders/{id}")
    Observable<Object> remoteReminderById(@Path("id") String id);
}
