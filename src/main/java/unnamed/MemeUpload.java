package unnamed;

/**
 * An upload slot for a meme (memes/{id}/uploads): where its file goes.
 */
public class MemeUpload {
    public int id;
    public String uploadUrl;
}
