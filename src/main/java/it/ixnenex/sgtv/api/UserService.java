/*
 * Covers the user account: guest, email and Facebook-token logins, sign-up, profile reads and
 * patches, password reset, favourite channels, bouquet preferences and notifications. Most request
 * bodies are plain string maps, so the callers choose the field names sent. Calls mix RxJava 1
 * Observables and Singles with plain Calls.
 */
package it.ixnenex.sgtv.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BouquetPref;
import unnamed.NicknameAvailability;
import unnamed.NotificationPatch;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import unnamed.GuestToken;
import unnamed.NotificationItem;
import unnamed.User;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import rx.Single;

public interface UserService {
    @GET("users/me/favorites")
    Observable<List<FavoriteChannel>> getChannels();

    /**
     * Makes the same request as getChannels but returns a Call, which can be run synchronously
     * through execute.
     */
    @GET("users/me/favorites")
    Call<List<FavoriteChannel>> getChannelsCall();

    @POST("users/me/favorites")
    Observable<Void> addNewFavorite(@Body Map<String, String> object);

    @DELETE("users/me/favorites/{channelId}")
    Observable<Void> deleteSingleFavorite(@Path("channelId") Integer id);

    @GET("users/availableNickname")
    Observable<NicknameAvailability> getAvailableNickname(@Query("email") String email);

    @GET("users/me")
    Observable<User> me();

    @POST("users")
    Observable<User> register(@Body Map<String, String> signupObject);

    @POST("users/password/reset")
    Observable<Void> resetPasswordMail(@Body Map<String, String> object);

    /**
     * Sends the whole favourites list in one request to the replace path, with each entry as a
     * string map.
     */
    @POST("users/me/favorites/replace")
    Observable<Void> sendChannelFavorites(@Body List<Map<String, String>> object);

    @POST("oauth/guest")
    Observable<GuestToken> guestToken(@Body Map<String, String> object);

    /**
     * The token response is read as a raw string map, so callers pick the token fields by key.
     */
    @POST("oauth/access_token")
    Observable<HashMap<String, String>> loginUserWithFBAccessToken(@Body Map<String, String> object);

    @POST("oauth/ro")
    Observable<HashMap<String, String>> loginUserWithMail(@Body Map<String, String> object);

    @DELETE("users/me/notifications")
    Single<Response<Void>> deleteAllNotifications(
            @Query("lastNotificationId") String lastNotificationId, @Query("read") Boolean read);

    @DELETE("users/me/notifications/{id}")
    Single<Response<Void>> deleteNotification(@Path("id") String notificationId);

    @DELETE("users/me/notifications/badge")
    Single<Response<Void>> deleteNotificationBadge(@Query("lastNotificationId") String lastNotificationId);

    @GET("users/me/notifications")
    Observable<List<NotificationItem>> notifications();

    @PATCH("users/me")
    Observable<User> patchMe(@Body Map<String, String> body);

    @PATCH("users/me/notifications/{id}")
    Single<NotificationPatch> patchNotificationRead(
            @Path("id") String notificationId, @Body NotificationPatch read);

    @PUT("users/me/bouquetPrefs")
    Observable<Void> putBouquetPrefs(@Body List<BouquetPref> bouquetPrefs);
}
