package unnamed;

/**
 * Loads the frame index of the meme the GIF is made from and feeds the frame picker, as the still
 * meme's presenter does; refreshFrames loads it again.
 */
public class CreateGifPresenter extends MemeFramesPresenter {
    public CreateGifPresenter(ActivityHost host, MemeDataSource dataSource, String memeIndexUrl) {
        super(host, dataSource, memeIndexUrl);
    }

    public void refreshFrames() {
        reload();
    }
}
