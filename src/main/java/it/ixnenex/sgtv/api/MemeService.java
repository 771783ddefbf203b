/*
 * Lists memes and submits or patches user uploads for a given meme, returning RxJava 1 Singles.
 */
package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.Meme;
import unnamed.MemeSubmission;
import unnamed.MemeUpload;
import unnamed.MemeUploadPatch;
import retrofit2.Response;
import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Single;

public interface MemeService {
    @GET("memes")
    Single<Result<List<Meme>>> memes(@Query("toShow") String toShow);

    @PATCH("memes/{id}/uploads/{uploadId}")
    Single<Response<Void>> patchUploadMeme(
            @Path("id") int memeId, @Path("uploadId") int uploadId,
            @Body MemeUploadPatch patch);

    @POST("memes/{id}/uploads")
    Single<Result<MemeUpload>> uploadMeme(@Path("id") int id, @Body MemeSubmission request);
}
