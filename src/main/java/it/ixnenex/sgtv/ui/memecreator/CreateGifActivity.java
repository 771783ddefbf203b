/*
 * Hosts the frame-range picking step of GIF creation. onCreate loads the meme from the extras, the
 * presenter is built with the meme's index URL, and the presenter is started on every resume. The
 * assemble menu item packs the chosen start and end indices, video frame data, meme and time range
 * into the bundle that AssembleGifActivity reads. The component is released when the activity is
 * destroyed.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.CreateGifContract;
import unnamed.CreateGifPresenter;
import unnamed.Meme;
import unnamed.MemeDataSource;
import unnamed.PresenterActivity;

public class CreateGifActivity extends PresenterActivity<CreateGifPresenter, CreateGifControllerComponent>
        implements CreateGifContract.Callback {

    private static final String TAG = CreateGifActivity.class.getSimpleName();

    @BindView(R.id.component_create_gif)
    CreateGifControllerComponent componentCreateGif;

    /**
     * Must be set before the presenter is created, because createPresenter reads its memeIndexUrl.
     */
    private Meme meme;

    @Override
    public void bindPresenter(CreateGifPresenter gifPresenter, CreateGifControllerComponent component) {
        gifPresenter.attachView(component);
    }

    @Override
    protected CreateGifPresenter createPresenter() {
        return new CreateGifPresenter(new ActivityHost(this),
                MemeDataSource.getInstance(this), meme.memeIndexUrl);
    }

    @Override
    protected CreateGifControllerComponent initView() {
        setContentView(R.layout.activity_create_gif);
        ButterKnife.bind(this);
        componentCreateGif.setComponentCallback(this);
        return componentCreateGif;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_gif, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.assemble_gif:
                Pair<Integer, Integer> selectedIndices = componentCreateGif.getStartAndEndIndicesForGif();
                MemeTimeRange memeTimeRange = componentCreateGif.getMemeTimeRange();
                // Both a selected range and a time range are required; otherwise the component
                // shows its toast and the screen stays.
                if (selectedIndices == null || memeTimeRange==null) {
                    componentCreateGif.showToast();
                    return true;
                } else {
                    // Key names must match the keys that AssembleGifActivity.onCreate reads under
                    // bundle_data_extra. The frame indices are sent raw and converted to tile
                    // indices there.
                    Bundle bundleLocal = new Bundle();
                    bundleLocal.putInt("start_index_extra", selectedIndices.first);
                    bundleLocal.putInt("end_index_extra", selectedIndices.second);
                    bundleLocal.putSerializable("video_data_extra", componentCreateGif.getVideoFramesInfo());
                    bundleLocal.putSerializable("extra_meme", meme);
                    bundleLocal.putSerializable("extra_time_range", memeTimeRange);
                    Intent intent = new Intent(this, AssembleGifActivity.class);
                    intent.putExtra("bundle_data_extra", bundleLocal);
                    intent.putExtra("ANIMATE_IN", true);
                    startActivity(intent);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onGifCancelled() {

    }

    @Override
    public void reloadFrames() {
        // Frames are refreshed only once a presenter exists.
        if (presenter != null){
            presenter.refreshFrames();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBundle("bundle_meme") != null) {
            Bundle bundleLocal = bundle.getBundle("bundle_meme");
            meme = (Meme) bundleLocal.getSerializable("extra_meme");
        }
        // Without a meme, super.onCreate still runs so that finish can be called, and setupMvp is
        // never reached.
        if (meme == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setupMvp();
        setupToolbar();
        setTitle(R.string.meme_create);
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.meme_frames_gif;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on every resume, not only the first.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release runs after super.onDestroy and only if the component field was set.
        if (componentCreateGif != null) {
            componentCreateGif.release();
        }
    }
}
