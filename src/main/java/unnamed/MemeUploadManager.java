package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.MemeService;

import java.io.File;

import rx.schedulers.Schedulers;

/**
 * Sends memes to their contest in the background: the submission is posted (memes/{id}/uploads),
 * then its upload is marked done (PATCH memes/{id}/uploads/{uploadId}). Nobody waits for it; a
 * failure is logged.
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
        if (instance == null) {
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
                    return service.patchUploadMeme(memeId, result.response().body().id, new MemeUploadPatch(STATUS_UPLOADED));
                })
                .subscribeOn(Schedulers.io())
                .subscribe(response -> AppLog.d(TAG, "meme " + memeId + " sent: " + response.code()),
                        error -> AppLog.error(TAG, "meme " + memeId + " not sent", error));
    }
}
