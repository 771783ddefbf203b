package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.MemeService;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Sends memes to their contest in the background: the submission is posted (memes/{id}/uploads),
 * the file is put to the upload's address, then the upload is marked done (PATCH
 * memes/{id}/uploads/{uploadId}). Nobody waits for it; a refused step stops there and is logged.
 */
public class MemeUploadManager {
    private static final String TAG = MemeUploadManager.class.getSimpleName();
    static final String STATUS_UPLOADED = "uploaded";

    private static MemeUploadManager instance;
    private final Context context;

    private MemeUploadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MemeUploadManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new MemeUploadManager(context);
        }
        return instance;
    }

    public void submit(int memeId, MemeSubmission submission, File file) {
        MemeService service = ServiceProvider.getInstance(context).service(MemeService.class);
        service.uploadMeme(memeId, submission)
                .flatMap(result -> {
                    if (result.isError() || !result.response().isSuccessful() || result.response().body() == null) {
                        throw new IllegalStateException("upload of " + file.getName() + " refused");
                    }
                    MemeUpload upload = result.response().body();
                    return Single.fromCallable(() -> send(upload.uploadUrl, submission.mediaType, file))
                            .flatMap(sent -> service.patchUploadMeme(memeId, upload.id, new MemeUploadPatch(STATUS_UPLOADED)));
                })
                .subscribeOn(Schedulers.io())
                .subscribe(response -> AppLog.d(TAG, "meme " + memeId + " sent: " + response.code()),
                        error -> AppLog.error(TAG, "meme " + memeId + " not sent", error));
    }

    /** PUTs the file to the upload's address; a refusal throws, so the upload is not marked. */
    private File send(String url, String mediaType, File file) throws IOException {
        Request request = new Request.Builder().url(url).put(RequestBody.create(MediaType.parse(mediaType), file)).build();
        try (Response response = ServiceProvider.getInstance(context).newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("file of " + url + " refused: HTTP " + response.code());
            }
        }
        return file;
    }
}
