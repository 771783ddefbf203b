/*
 * Hosts the static meme screen. onCreate takes the meme, time range and list of image paths from
 * the extras and gives the images to the layout component. The export menu item asks the component
 * for the rendered bitmap, writes it to a JPEG and hands the path to either the share screen or
 * the contest screen. The component also owns text editing, so export is refused in edit mode, and
 * back goes to its text editor first.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;
import it.ixnenex.sgtv.ui.memecreator.view_custom.AssembleAndProduceMemeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.Meme;
import unnamed.MemeResolution;
import unnamed.SchedulerProvider;

public class AssembleImagesAndProduceMemeActivity extends BaseActivity {
    private static final String TAG = AssembleImagesAndProduceMemeActivity.class.getSimpleName();

    @BindView(R.id.component_assemble_produce_meme)
    AssembleAndProduceMemeLayout assembleAndProduceMemeComponent;

    private Meme meme;
    private MemeTimeRange timeRange;
    /**
     * Number of images received; forwarded to the contest screen together with the export.
     */
    private int memeCount;
    private Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assemble_and_export_meme);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBundle("bundle_data") != null) {
            Bundle bundleLocal = bundle.getBundle("bundle_data");
            meme = (Meme) bundleLocal.getSerializable("extra_meme");
            timeRange = (MemeTimeRange) bundleLocal.getSerializable("extra_time_range");
            ArrayList<String> memeImages = (ArrayList<String>) bundleLocal.getSerializable("data_meme");
            // A missing or empty image list returns before setupMvp, the title and the toolbar are
            // set up. An absent bundle skips only the image loading.
            if (memeImages == null || memeImages.size() <= 0) {
                return;
            }
            memeCount = memeImages.size();
            assembleAndProduceMemeComponent.setImages(memeImages);
        }
        setupMvp();
        setTitle(2131820751);
        setupToolbar();
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.meme_addtext_static;
    }

    private void exportMeme() {
        assembleAndProduceMemeComponent.resetFocus();
        // The component's stream delivers either the bitmap or an error to onExportResult through
        // its two-argument callback.
        assembleAndProduceMemeComponent.createMemeObservable()
                .subscribeOn(SchedulerProvider.get().scheduler())
                .observeOn(SchedulerProvider.get().scheduler())
                .subscribe(this::onExportResult);
    }

    private void onExportResult(Bitmap exportedBitmap, Throwable throwable) throws Exception {
        // On failure, the error is logged, a toast is shown and the screen finishes.
        if (throwable != null) {
            AppLog.error(TAG, "exportMemeIfCan error", throwable);
            Toast.makeText(this, R.string.error_empty_meme, Toast.LENGTH_SHORT).show();
            finish();
        }
        if (exportedBitmap != null) {
            shareExportedMeme(exportedBitmap);
        }
    }

    private void shareExportedMeme(Bitmap exportedBitmap) {
        String imagePath = saveBitmapToFile(exportedBitmap);
        if (imagePath == null) {
            Toast.makeText(this, R.string.error_empty_meme, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a contest, only the file path goes to the share screen. With one, the contest
        // screen also receives the time range, overlay texts, image count and the exported
        // bitmap's width and height as a MemeResolution.
        if (meme.contest == null) {
            ShareMemeActivity.start(this, meme, imagePath, 1);
        } else {
            MemeContestActivity.launch(this, meme, imagePath, 1, timeRange, assembleAndProduceMemeComponent.getMemeTexts(), memeCount,
                    new MemeResolution(exportedBitmap.getWidth(), exportedBitmap.getHeight()));
        }
    }

    @Override
    public void onDestroy() {
        // Focus is cleared before super.onDestroy, while the views still exist.
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean backIntercepted = assembleAndProduceMemeComponent.dismissTextEditor();
        if (!backIntercepted) super.onBackPressed();
    }

    /**
     * The fixed file name means each export overwrites the previous JPEG. The method returns null
     * if writing fails, and the caller then does not open the next screen.
     */
    private String saveBitmapToFile(Bitmap bitmapExport) {
        String shareImagePath = null;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG is built fully in memory at quality 100 before the file is opened, so only the
        // file open and write can raise IOException.
        bitmapExport.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File shareDirectory = new File(getFilesDir(), "meme_generated");
        shareDirectory.mkdirs();
        File imageFile = new File(shareDirectory, "meme_exported.jpg");
        // try-with-resources closes the stream. The path is set only after writeTo succeeds, so
        // any IOException leaves it null.
        try (FileOutputStream fileOutput = new FileOutputStream(imageFile)) {
            bytes.writeTo(fileOutput);
            shareImagePath = imageFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareImagePath;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_meme_toolbar, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.export_meme:
                // Export is blocked during text editing, and the previous toast is cancelled so
                // that repeated taps do not stack messages.
                if (!assembleAndProduceMemeComponent.isInEditMode()) {
                    exportMeme();
                } else {
                    if (toast != null) toast.cancel();
                    toast = Toast.makeText(this, R.string.exit_edit_mode, Toast.LENGTH_SHORT);
                    toast.show();
                }
                break;
        }
        // Every item, including export, also passes to the superclass, and the superclass result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}
