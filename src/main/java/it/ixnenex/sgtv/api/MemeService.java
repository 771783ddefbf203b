package it.ixnenex.sgtv.api;

import java.util.List;

import unnamed.Meme;
import unnamed.MemeUploadRequest;
import unnamed.MemeUpload;
import unnamed.MemeUploadPatch;
import unnamed.Response;
import unnamed.hrc;
import unnamed.Body;
import unnamed.GET;
import unnamed.PATCH;
import unnamed.POST;
import unnamed.Path;
import unnamed.Query;
import unnamed.hsx;

public interface MemeService {
    /**
     * A null toShow leaves the parameter out of the query.
     */
    @GET("memes")
    hsx<hrc<List<Meme>>> memes(@Query("toShow") String toShow);

    /**
     * Both ids are required: memeId picks the meme, and uploadId picks its upload.
     */
    @PATCH("memes/{id}/uploads/{uploadId}")
    hsx<Response<Void>> patchUploadMeme(
            @Path("id") int memeId, @Path("uploadId") int uploadId,
            @Body MemeUploadPatch patch);

    @POST("memes/{id}/uploads")
    hsx<hrc<MemeUpload>> uploadMeme(@Path("id") int id, @Body MemeUploadRequest request);
}
