/*
 * A FrameLayout that inflates the mode selection layout into itself and wires its views: a static
 * sample image, a looping muted video sample, two choice buttons and a help text. Every
 * constructor stores the context and runs init, which binds the views and installs the click and
 * media listeners. The host sets a ModeSelectionListener to receive the taps. It then calls
 * loadStaticSample and loadGifSample with URLs, and calls playGif and showGifLoader as it resumes
 * and stops.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;

public class SelectCreationModeControllerComponent extends FrameLayout {

    @BindView(R.id.btn_static_meme)
    View btnStaticMeme;
    @BindView(R.id.btn_gif_meme)
    View btnGifMeme;
    @BindView(R.id.iv_static_mode)
    ImageView ivStaticMode;
    @BindView(R.id.vv_gif_mode)
    VideoView videoView;
    @BindView(R.id.static_image_loader)
    View staticSampleLoader;
    @BindView(R.id.avatar_loader)
    View gifSampleLoader;
    @BindView(R.id.tv_meme_information)
    TextView tvMemeMoreInfos;

    private Context context;
    /**
     * Must be set through setEventListener before either mode button is tapped; only the help text
     * tolerates it being null.
     */
    private ModeSelectionListener listener;

    public void setEventListener(ModeSelectionListener listener) {
        this.listener = listener;
    }

    public interface ModeSelectionListener {
        void openStaticMeme();
        void openGifMeme();
        void openHelp();
    }

    public SelectCreationModeControllerComponent(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectCreationModeControllerComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectCreationModeControllerComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the layout's children children of this FrameLayout, so
        // binding has to come after the inflate.
        inflater.inflate(R.layout.layout_select_creation_mode, this, true);
        ButterKnife.bind(this);
        btnStaticMeme.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openStaticMeme();
            }
        });
        btnGifMeme.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openGifMeme();
            }
        });
        // With no media controller, the sample shows no playback controls.
        videoView.setMediaController(null);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog and the loader simply stays as it is.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                gifSampleLoader.setVisibility(GONE);
                // Looping keeps the sample running while the screen is shown, and a volume of 0 on
                // both channels mutes it.
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
            }
        });
        tvMemeMoreInfos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openHelp();
                }
            }
        });
    }

    public void loadStaticSample(String url) {
        ImageLoader.with(getContext())
                .load(url)
                .fit()
                .into(ivStaticMode, new ImageLoadCallback() {
                    // The loader is swapped for the image only on success; on error nothing
                    // changes.
                    @Override
                    public void onSuccess() {
                        staticSampleLoader.setVisibility(GONE);
                        ivStaticMode.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    public void loadGifSample(String url) {
        // Only sets the source; playback begins when playGif calls start.
        videoView.setVideoURI(Uri.parse(url));
    }

    public void playGif() {
        videoView.start();
    }

    public void showGifLoader() {
        // Only shows the loader; the prepared callback is the one place that hides it again.
        gifSampleLoader.setVisibility(VISIBLE);
    }
}
