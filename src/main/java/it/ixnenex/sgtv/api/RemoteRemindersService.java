package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.RemoteReminder;
import unnamed.Response;
import unnamed.Body;
import unnamed.DELETE;
import unnamed.GET;
import unnamed.POST;
import unnamed.Path;
import unnamed.hst;
import unnamed.hsx;

public interface RemoteRemindersService {
    /**
     * The items come back untyped, as plain Object.
     */
    @GET("users/me/reminders")
    hst<List<Object>> remoteReminders();

    /**
     * Reminder ids are strings here, unlike the int ids in other services.
     */
    @DELETE("users/me/reminders/{id}")
    hst<Response<Void>> deleteRemoteReminder(@Path("id") String id);

    @POST("users/me/reminders")
    hsx<Object> putRemoteReminder(@Body RemoteReminder remoteReminder);

    @GET("users/me/reminders/{id}")
    hst<Object> remoteReminderById(@Path("id") String id);
}
