/*
 * Screen for making a still meme from up to three frames of a video. onCreate reads the Meme from
 * the launching intent and finishes when it is missing. The presenter is built from that meme's
 * index URL, and the inflated CreateStaticMemeControllerComponent becomes the presenter's view.
 * The presenter is started on every resume, and retry requests from the component go to
 * presenter.reload(). The make-meme menu action collects the URLs of the filled frame slots. It
 * passes them, the meme and the time range to AssembleImagesAndProduceMemeActivity.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.memecreator.MemeTimeRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.BaseMvpActivity;
import unnamed.BasePresenter;
import unnamed.MemeDataSource;
import unnamed.MemeFramesContract;
import unnamed.MemeFramesPresenter;
import unnamed.Meme;
import unnamed.VideoFrame;
import unnamed.VideoFramesInfo;

public class CreateMemeStaticActivity extends BaseMvpActivity implements MemeFramesContract.ComponentCallback {

    private static final String TAG = CreateMemeStaticActivity.class.getSimpleName();
    /**
     * Bound in initComponent and set to null in onDestroy.
     */
    @BindView(R.id.component_create_static_meme)
    CreateStaticMemeControllerComponent componentCreateStaticMeme;
    /**
     * Written and read only by the save and restore callbacks, under the key "videoInfo".
     */
    private VideoFramesInfo videoInfo;
    private Unbinder unbinder;
    /**
     * Read from the launching intent and passed on unchanged to the assembly screen.
     */
    private Meme memeInfo;

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    public Object provideComponent() {
        return initComponent();
    }

    @Override
    public void attachComponent(BasePresenter presenter, Object component) {
        // The casts hold because createPresenter and initComponent return exactly these types.
        bindComponent((MemeFramesPresenter) presenter, (CreateStaticMemeControllerComponent) component);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bData = getIntent().getExtras();
        // The meme arrives two levels deep: the extras hold a bundle under "bundle_meme", which
        // holds the meme under "extra_meme".
        if (bData != null && bData.getBundle("bundle_meme") != null) {
            Bundle data = bData.getBundle("bundle_meme");
            memeInfo = (Meme) data.getSerializable("extra_meme");
        }
        // The extra is missing or holds no meme, so the screen closes.
        if (memeInfo == null) {
            finish();
        }
        // memeInfo is filled before super.onCreate runs, even on the path that has just called
        // finish().
        super.onCreate(savedInstanceState);
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.meme_frames_static;
    }

    public void bindComponent(MemeFramesPresenter presenter, CreateStaticMemeControllerComponent component) {
        presenter.attachView(component);
    }

    protected MemeFramesPresenter createPresenter() {
        // When there is no meme, the presenter gets a null URL instead of a NullPointerException
        // here.
        return new MemeFramesPresenter(new ActivityHost(this), MemeDataSource.getInstance(this), memeInfo != null ? memeInfo.memeIndexUrl : null);
    }

    protected CreateStaticMemeControllerComponent initComponent() {
        setContentView(R.layout.activity_create_static_meme);
        // Binding right after setContentView fills componentCreateStaticMeme before the next line
        // uses it.
        unbinder = ButterKnife.bind(this);
        // Registers this activity so the component's retry button reaches onRetry below.
        componentCreateStaticMeme.setComponentCallback(this);
        setupToolbar();
        setTitle(R.string.title_activity_static_meme);
        setupNavigation();
        return componentCreateStaticMeme;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The component is released before the unbinder clears its field, while the reference is
        // still set.
        componentCreateStaticMeme.release();
        unbinder.unbind();
        componentCreateStaticMeme = null;
    }

    @Override
    public void onResume() {
        // The presenter is started on every resume, not only the first.
        super.onResume();
        ((MemeFramesPresenter) presenter).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_static_meme, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Other menu items are left to the base class; the make-meme action still falls through to
        // super afterwards.
        if (id == R.id.action_make_meme) {
            launchMemeAssembly();
        }
        return super.onOptionsItemSelected(item);
    }

    private void launchMemeAssembly() {
        // Until the component reports that its frames have loaded, the user gets the waiting toast
        // and nothing is launched.
        if (!componentCreateStaticMeme.isReady()) {
            componentCreateStaticMeme.showToast();
            return;
        }
        MemeTimeRange timeRange = componentCreateStaticMeme.getMemeTimeRange();
        VideoFrame[] tiles = componentCreateStaticMeme.getSelectedImagesOfMeme();
        //let's clear null values and put in a collection
        List<String> imageList = new ArrayList<>();
        // Empty slots hold null and are skipped, so slots [A, null, C] give the list [urlA, urlC]
        // in slot order.
        for (VideoFrame frame : tiles) {
            if (frame != null) {
                imageList.add(frame.getUrlFile());
            }
        }
        // With all three slots empty, a toast explains it and the assembly screen is not opened.
        if (imageList.size() == 0) {
            Toast.makeText(CreateMemeStaticActivity.this, R.string.no_frame_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle b = new Bundle();
        // The cast holds because the list is an ArrayList, which is Serializable.
        b.putSerializable("data_meme", (Serializable) imageList);
        b.putSerializable("extra_meme", memeInfo);
        b.putSerializable("extra_time_range", timeRange);
        Intent intent = new Intent(this, AssembleImagesAndProduceMemeActivity.class);
        // The data is nested under "bundle_data", the same way this screen receives its own data
        // under "bundle_meme".
        intent.putExtra("bundle_data", b);
        intent.putExtra("ANIMATE_IN", true);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("videoInfo", videoInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        videoInfo = (VideoFramesInfo) savedInstanceState.getSerializable("videoInfo");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRetry() {
        // A retry that arrives before a presenter exists is ignored.
        if (presenter != null) {
            ((MemeFramesPresenter) presenter).reload();
        }
    }

    @Override
    public void onComponentEvent() {
    }
}
