package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.ftr;
import unnamed.Follow;
import unnamed.FollowRequest;
import unnamed.UnfollowRequest;
import unnamed.Response;
import unnamed.Body;
import unnamed.GET;
import unnamed.POST;
import unnamed.Path;

public interface UsersFollowsService {
    @GET("users/me/follow")
    ftr<List<Follow>> userFollowPrograms();

    /**
     * Follow ids are strings.
     */
    @GET("users/me/follow/{id}")
    ftr<Follow> userFollowProgramById(@Path("id") String id);

    /**
     * Unfollow is a POST with a body, not a DELETE on the follow id.
     */
    @POST("users/me/unfollow")
    ftr<Response<Void>> deleteUserFollowProgramById(@Body UnfollowRequest unfollowRequest);

    @POST("users/me/follow")
    ftr<Follow> follow(@Body FollowRequest follow);
}
