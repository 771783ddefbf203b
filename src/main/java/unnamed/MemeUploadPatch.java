package unnamed;

/**
 * Body of memes/{id}/uploads/{uploadId}: the upload's new status.
 */
public class MemeUploadPatch {
    public final String status;

    public MemeUploadPatch(String status) {
        this.status = status;
    }
}
