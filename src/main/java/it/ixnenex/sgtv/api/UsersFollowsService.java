/*
 * Lists, reads, follows and unfollows programs for the current user through RxJava 2 Singles.
 */
package it.ixnenex.sgtv.api;

import java.util.List;

import io.reactivex.Single;
import unnamed.FollowedProgram;
import unnamed.FollowRequest;
import unnamed.UnfollowRequest;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UsersFollowsService {
    @GET("users/me/follow")
    Single<List<FollowedProgram>> userFollowPrograms();

    @GET("users/me/follow/{id}")
    Single<FollowedProgram> userFollowProgramById(@Path("id") String id);

    /**
     * Unfollowing is done by POSTing a request body. The Response wrapper exposes the HTTP status
     * of the empty reply.
     */
    @POST("users/me/unfollow")
    Single<Response<Void>> deleteUserFollowProgramById(@Body UnfollowRequest unfollowRequest);

    @POST("users/me/follow")
    Single<FollowedProgram> follow(@Body FollowRequest follow);
}
