package it.ixnenex.sgtv.api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BouquetPref;
import unnamed.NicknameAvailability;
import unnamed.NotificationPatch;
import unnamed.FavoriteChannel;
import unnamed.GuestToken;
import unnamed.Notification;
import unnamed.User;
import unnamed.Call;
import unnamed.Response;
import unnamed.Body;
import unnamed.DELETE;
import unnamed.GET;
import unnamed.PATCH;
import unnamed.POST;
import unnamed.PUT;
import unnamed.Path;
import unnamed.Query;
import unnamed.hst;
import unnamed.hsx;

public interface UserService {
    @GET("users/me/favorites")
    hst<List<FavoriteChannel>> getChannels();

    /**
     * This is the Call variant of getChannels, for code that needs the raw Call.
     */
    @GET("users/me/favorites")
    Call<List<FavoriteChannel>> getChannelsCall();

    @POST("users/me/favorites")
    hst<Void> addNewFavorite(@Body Map<String, String> object);

    /**
     * id must not be null, because a null path value fails when the request is built.
     */
    @DELETE("users/me/favorites/{channelId}")
    hst<Void> deleteSingleFavorite(@Path("channelId") Integer id);

    @GET("users/availableNickname")
    hst<NicknameAvailability> getAvailableNickname(@Query("email") String email);

    @GET("users/me")
    hst<User> me();

    @POST("users")
    hst<User> register(@Body Map<String, String> signupObject);

    @POST("users/password/reset")
    hst<Void> resetPasswordMail(@Body Map<String, String> object);

    /**
     * The whole favorites list goes in one body, with one map per channel.
     */
    @POST("users/me/favorites/replace")
    hst<Void> sendChannelFavorites(@Body List<Map<String, String>> object);

    @POST("oauth/guest")
    hst<GuestToken> guestToken(@Body Map<String, String> object);

    /**
     * Login replies are untyped string maps, not model objects.
     */
    @POST("oauth/access_token")
    hst<HashMap<String, String>> loginUserWithFBAccessToken(@Body Map<String, String> object);

    @POST("oauth/ro")
    hst<HashMap<String, String>> loginUserWithMail(@Body Map<String, String> object);

    /**
     * A null read or lastNotificationId is left out of the query.
     */
    @DELETE("users/me/notifications")
    hsx<Response<Void>> deleteAllNotifications(
            @Query("lastNotificationId") String lastNotificationId, @Query("read") Boolean read);

    @DELETE("users/me/notifications/{id}")
    hsx<Response<Void>> deleteNotification(@Path("id") String notificationId);

    @DELETE("users/me/notifications/badge")
    hsx<Response<Void>> deleteNotificationBadge(@Query("lastNotificationId") String lastNotificationId);

    @GET("users/me/notifications")
    hst<List<Notification>> notifications();

    @PATCH("users/me")
    hst<User> patchMe(@Body Map<String, String> body);

    @PATCH("users/me/notifications/{id}")
    hsx<NotificationPatch> patchNotificationRead(
            @Path("id") String notificationId, @Body NotificationPatch read);

    /**
     * The complete preference list is sent in a single PUT body.
     */
    @PUT("users/me/bouquetPrefs")
    hst<Void> putBouquetPrefs(@Body List<BouquetPref> bouquetPrefs);
}
