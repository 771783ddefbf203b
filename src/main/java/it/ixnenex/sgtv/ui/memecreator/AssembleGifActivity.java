/*
 * Hosts the GIF assembly screen. onCreate turns the frame range received from the frame-picking
 * screen into a list of tiles, and onResume hands that list to the presenter. The export menu item
 * gathers the selected frames, preview size, loop type, text overlays, brand color and a scaled
 * watermark icon, and passes them to the presenter to encode. The component bound by ButterKnife
 * is both the presenter's view and this activity's callback target, so accepted text comes back
 * through onTextAccepted, which opens either the share screen or the contest screen. Saved state
 * is never rebuilt; a restore closes the screen.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;
import it.ixnenex.sgtv.utils.GifException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.AssembleGifPresenter;
import unnamed.BitmapUtils;
import unnamed.Meme;
import unnamed.MemeUtils;
import unnamed.PresenterActivity;
import unnamed.MemeDataSource;
import androidx.core.util.Pair;
import unnamed.VideoFramesInfo;
import unnamed.Tile;

public class AssembleGifActivity extends PresenterActivity<AssembleGifPresenter, AssembleGifControllerComponent>
        implements AssembleGifControllerComponent.MemeAssembleCallback {

    private static final String TAG = AssembleGifActivity.class.getSimpleName();

    /**
     * Raw frame indices as received in the extras. onCreate converts local copies of them to tile
     * indices, so these fields keep the unconverted values that getPreviewSize returns.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Kept so that a repeated blocked export cancels the previous toast instead of queueing
     * another.
     */
    private Toast toast;

    private VideoFramesInfo videoData;

    @BindView(R.id.component_assemble_gif)
    AssembleGifControllerComponent componentAssembleGif;
    private Meme meme;
    /**
     * Each entry pairs a tile with its position in the full tile list; built once in onCreate and
     * pushed to the presenter on every resume.
     */
    private List<Pair<Tile, Integer>> frameList;
    private MemeTimeRange timeRange;

    @Override
    public void bindPresenter(AssembleGifPresenter gifPresenter, AssembleGifControllerComponent component) {
        gifPresenter.attachView(component);
    }

    @Override
    protected AssembleGifPresenter createPresenter() {
        return new AssembleGifPresenter(MemeDataSource.getInstance(this), new ActivityHost(this));
    }

    @Override
    protected AssembleGifControllerComponent initView() {
        setContentView(R.layout.activity_assemble_gif);
        ButterKnife.bind(this);
        componentAssembleGif.setCallback(this);
        return componentAssembleGif;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_assemble_gif, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.exportGif:
                // Export is refused while a text overlay is being edited, so the user must leave
                // edit mode first.
                if (!componentAssembleGif.isInEditMode()) {
                    exportGif();
                } else {
                    if (toast != null) toast.cancel();
                    toast = Toast.makeText(this, R.string.exit_edit_mode, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void exportGif() {
        if (!componentAssembleGif.isGifLoaded()){
            componentAssembleGif.showToast();
            return;
        }

        // Every file already in the meme_generated folder is deleted before writing, so only the
        // newest export stays. The static-image screen writes its JPEG into the same folder, so
        // that file is removed too.
        File shareDirectory = new File(getFilesDir() + File.separator + "meme_generated");
        if (shareDirectory.exists()) {
            for (File deleteFile : shareDirectory.listFiles()) {
                deleteFile.delete();
            }
        }
        shareDirectory.mkdirs();

        // The millisecond timestamp gives each export a new file name.
        File gifFile = new File(shareDirectory, "gif"+System.currentTimeMillis()+".gif");
        List<Pair<String, Integer>> selectedFrameForGifList = componentAssembleGif.getSelectedFrameForGifList();
        // A null list reports the error and ends the screen, while a list of one frame only
        // reports it and stays, since an animation needs at least two frames.
        if (selectedFrameForGifList==null){
            if (componentAssembleGif!=null)
                componentAssembleGif.showError(new GifException(GifException.ErrorKind.ERROR_LIST));
            finish();
            return;
        }
        if (selectedFrameForGifList.size()<=1){
            if (componentAssembleGif!=null)
                componentAssembleGif.showError(new GifException(GifException.ErrorKind.GIF_TOO_SHORT));
            return;
        }

        Pair<Integer,Integer> gifPreviewAreaWidthAndHeight = componentAssembleGif.getGifPreviewAreaWidthAndHeight();
        // The watermark size comes from the decoded width of the first selected frame and the
        // first value of the preview-area pair; see loadScaledBitmap.
        Bitmap bitmapBottomRight = loadScaledBitmap(
                BitmapFactory.decodeFile(selectedFrameForGifList.get(0).first).getWidth(), gifPreviewAreaWidthAndHeight.first);
        // Sticker size and margin are fixed in dp and converted to pixels for the current screen
        // density.
        int stickerSize = MemeUtils.dpToPx(this, 40);
        int stickerMargin = MemeUtils.dpToPx(this, 10);

        presenter.exportGif(gifFile.getAbsolutePath(), selectedFrameForGifList, componentAssembleGif.getCurrentLoopType(),
                gifPreviewAreaWidthAndHeight, componentAssembleGif.getTextViewMemeModelList(),
                getResources().getColor(R.color.sgtv), bitmapBottomRight, stickerSize, stickerMargin);
    }

    /**
     * Requests a square icon whose side is a tenth of the passed dimension, scaled by
     * originalWidth over that dimension, which comes out near a tenth of originalWidth. For
     * example, 1000 and 480 give 1000/10 = 100, then 100 * 0.48 = 48, so a 48 by 48 request. The
     * division by ten is integer division, so 1005 also gives 100, and any value below 10 requests
     * a side of 0.
     */
    private Bitmap loadScaledBitmap(int originalWidth, int gicPreviewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        final Resources res = getResources();
        // Square icon sized from a tenth of the preview dimension
        double ratioHeight = (gicPreviewHeight / 10);
        double ratioWidth = ratioHeight * (originalWidth * 1.0 / gicPreviewHeight);
        int reqWidth = (int) ratioWidth;
        return BitmapUtils.decodeSampled(res, R.drawable.ic_sgtv_w2, reqWidth, reqWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read and the frame list is built before super.onCreate and setupMvp run.
        // The keys match the bundle that CreateGifActivity builds.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBundle("bundle_data_extra") != null) {
            Bundle bundleLocal = bundle.getBundle("bundle_data_extra");
            startIndex = bundleLocal.getInt("start_index_extra");
            endIndex = bundleLocal.getInt("end_index_extra");
            videoData = (VideoFramesInfo) bundleLocal.getSerializable("video_data_extra");
            meme = (Meme) bundleLocal.getSerializable("extra_meme");
            timeRange = (MemeTimeRange) bundleLocal.getSerializable("extra_time_range");
        }
        // Without video data nothing can be shown. super.onCreate still runs before finish, as the
        // Android activity lifecycle requires.
        if(videoData==null){
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        if(meme==null){
            finish();
        }

        // These locals shadow the fields: they hold the tile indices from MemeUtils while the
        // fields keep the original frame indices.
        int startIndex = MemeUtils.toTileIndex(this.startIndex, videoData);
        int endIndex = MemeUtils.toTileIndex(this.endIndex, videoData);
        // The end is clamped to the last tile; with 10 tiles, an end index of 12 becomes 9. The
        // loop includes both ends, and a start past the end leaves the list empty.
        endIndex = Math.min(endIndex, videoData.getTiles().size()-1);
        frameList = new ArrayList<>();
        for (int i = startIndex; i <= endIndex; i++) {
            Tile videoTile = videoData.getTiles().get(i);
            frameList.add(new Pair<>(videoTile, i));
        }

        super.onCreate(savedInstanceState);
        setupMvp();
        setupToolbar();
        setTitle(R.string.meme_create);
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.meme_addtext_gif;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is sent again on every resume, so returning from a later screen restores the
        // same frames.
        presenter.setFrameList(frameList);
    }

    @Override
    public void onStop() {
        super.onStop();
        componentAssembleGif.dismissProgress();
    }

    @Override
    public void onBackPressed() {
        // The component gets the first chance to handle back; the activity closes only when the
        // component does not consume it.
        boolean backIntercepted = componentAssembleGif.handleBack();
        if (!backIntercepted) super.onBackPressed();
    }

    @Override
    public VideoFramesInfo getGifData() {
        return videoData;
    }

    @Override
    public Pair<Integer, Integer> getPreviewSize() {
        // Returns the unconverted start and end frame indices from the extras, not tile indices.
        return new Pair<>(startIndex, endIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A non-null saved state means the activity is being recreated, and it closes rather than
        // rebuilding its frames.
        if (savedInstanceState != null) finish();
    }

    @Override
    public void onTextAccepted(String caption) {
        // Without a contest, the caption goes to the share screen. With one, the contest screen
        // also gets the overlay texts, a count of 1 and the presenter's meme size. This GIF path
        // passes 0 as the fourth argument, where the static-image screen passes 1.
        if (meme.contest == null) {
            ShareMemeActivity.start(this, meme, caption, 0);
        } else {
            List<String> memeTexts = componentAssembleGif.getMemeTexts();
            MemeContestActivity.launch(this, meme, caption, 0, timeRange, memeTexts, 1, presenter.getMemeSize());
        }
    }
}
