/*
 * Starts and controls remote playback on a cast device. It works from a session left in
 * SessionHolder, or resumes a player kept in the holder or retained across a configuration change.
 * onCreate either builds a PlayRequest straight from the session and starts a PlayerController, or
 * loads the HLS playlist through PlaylistDiscoverer with an HTTP client that adds the session's
 * cookie and user agent. That second path is taken when the device is castable and
 * SessionHolder.isAudioGroup accepts the session's audio group; the discovery listener then picks
 * a variant (asking the user when several remain), discovers segment lengths and starts the player
 * through the handler. Once a player exists, bindControls wires the play/pause button and seek bar
 * to it, and playerListener keeps the controls in step with its state. onDestroy cancels pending
 * work, detaches the listener and releases the player unless it was handed to the holder or a
 * configuration change is under way.
 */
package it.ixnenex.sgtv.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.filippudak.ProgressPieView.ProgressPieView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.ResolutionsAdapter;
import it.ixnenex.sgtv.service.RemotePlaybackService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;
import unnamed.Auth;
import unnamed.BaseActivity;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Interceptor;
import unnamed.MasterPlaylist;
import unnamed.Manifest;
import unnamed.MediaPlaylist;
import it.ixnenex.isstreaming.cast.PlayRequest;
import it.ixnenex.isstreaming.cast.PlayerController;
import it.ixnenex.isstreaming.cast.PlayerState;
import it.ixnenex.isstreaming.hls.PlaylistDiscoverer;
import androidx.core.util.Pair;
import it.ixnenex.isstreaming.cast.RemoteDevice;
import okhttp3.Request;
import unnamed.ResolutionDialog;
import unnamed.ResolutionLookup;
import okhttp3.Response;
import unnamed.ServiceProvider;
import unnamed.SessionHolder;
import unnamed.SpacingDecoration;
import unnamed.VideoSize;

public abstract class BaseRemotePlaybackBindActivity extends BaseActivity {
    private static final String TAG = "BaseRemotePlaybackBindActivity";
    /**
     * Set in onCreate when a surviving player is reused or a direct request is started, or later
     * by startPlayback after discovery; it is null until then and after onDestroy.
     */
    protected PlayerController player;
    private OkHttpClient httpClient;
    private PlaylistDiscoverer discoverer;
    /**
     * Segment-length discovery returned by discoverLengths, kept so onDestroy can cancel it while
     * it is still running.
     */
    private PlaylistDiscoverer.DiscoveryTask discoveryTask;
    /**
     * Session waiting for playlist discovery; it stays non-null from onCreate until startPlayback
     * creates the player, and supplies device, title, audio group and saved state at that point.
     */
    private SessionHolder.Session pendingRequest;
    /**
     * Variant loaded automatically or picked by the user; its stream info supplies bit rate, width
     * and height to PlayRequest.Params in onDiscovered.
     */
    private MasterPlaylist.Variant selectedVariant;
    /**
     * resolutionDialog holds only the error dialog, and a non-null value after onCreate makes
     * onPostCreate skip restore and binding; pinDialog is non-null while the PIN prompt is open,
     * so only one prompt exists at a time.
     */
    private ChoiceDialog resolutionDialog = null, pinDialog;
    /**
     * The holder singleton rather than a session: onDestroy and the state listener compare its
     * player with this one to know whether ownership was handed over.
     */
    private final SessionHolder session = SessionHolder.getInstance();
    /**
     * Tied to the looper of the thread that creates the activity, the main thread, and used to
     * move discovery results onto it; onDestroy removes everything still queued.
     */
    private Handler handler = new Handler();
    /**
     * Becomes true once a variant is loaded; finishIfNoneChosen finishes the activity if the
     * resolution chooser closes while it is still false.
     */
    private boolean variantSelected = false;

    /**
     * Called after bindControls, from onPostCreate or startPlayback, and only when the activity is
     * not finishing.
     */
    public abstract void onPlaybackReady();

    /**
     * Receives the player's restore state when a player exists at onPostCreate, otherwise the
     * pending session's saved state.
     */
    public abstract void restoreState(final Parcelable playerSavedState);

    @BindView(R.id.spinner)
    protected ProgressBar mSpinner;
    @BindView(R.id.btn_play_pause)
    protected ImageButton mBtnPlayPause;
    @BindView(R.id.txt_current_position)
    protected TextView mTxtCurrentPosition;
    @BindView(R.id.txt_duration)
    protected TextView mTxtDuration;
    @BindView(R.id.seek_bar)
    protected SeekBar mSeekBar;
    @BindView(R.id.progressPieView)
    protected ProgressPieView progressPieView;
    /**
     * True while the user drags the seek bar, so player position updates do not move the thumb
     * under the finger.
     */
    private boolean seeking;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check the session saved in the holder
        SessionHolder holder = SessionHolder.getInstance();
        SessionHolder.Session session = holder.getSession();
        PlayerController player = holder.getPlayer();

        // a new session replaces any player kept in the holder
        if (session != null) {
            // The held player is released and dropped from the holder, and the local is nulled so
            // the later branches cannot reuse it.
            if (player != null) {
                player.release();
            }
            holder.setPlayer(player = null);
        } else if (player == null) {
            // With neither a session nor a holder player, fall back to the instance retained
            // through BaseActivity; getController below returns the current player.
            player = (PlayerController) getRetained();
        }

        // Nothing to play: no new session and no surviving player.
        if (session == null && player == null) {
            finish();
            return;
        }

        if (session != null) {
            final RemoteDevice device = session.device;
            // A session without a target device cannot be played.
            if (device == null) {
                finish();
                return;
            }

            // the session is consumed here so it is not used again
            holder.setSession(null);

            final String cookie = session.cookie;
            final String userAgent = session.userAgent;
            if (cookie != null) {
                new StaticCookie(cookie);
            }

            // Sessions on this path wait for discovery and keep pendingRequest set; every other
            // session builds its PlayRequest from the session URL immediately.
            if (device.isCastable() && SessionHolder.isAudioGroup(session.audioGroup)) {
                pendingRequest = session;
                httpClient = ServiceProvider.getInstance()
                        .clientBuilder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                // The request is rebuilt only when there is a header to add;
                                // otherwise it passes through unchanged.
                                if (cookie != null || userAgent != null) {
                                    Request.Builder req = chain.request()
                                            .newBuilder();
                                    if (cookie != null) {
                                        req.addHeader("Cookie", cookie);
                                    }
                                    if (userAgent != null) {
                                        req.addHeader("User-Agent", userAgent);
                                    }
                                    return chain.proceed(req.build());
                                }
                                return chain.proceed(chain.request());
                            }
                        })
                        .build();
                // A separate Dispatcher sharing the base executor lets discovery run up to 10
                // requests in total and 10 per host, while httpClient itself, which later goes
                // into PlayRequest.Params, keeps its own limits.
                Dispatcher dispatcher = new Dispatcher(httpClient.dispatcher()
                        .executorService());
                dispatcher.setMaxRequests(10);
                dispatcher.setMaxRequestsPerHost(10);
                discoverer = new PlaylistDiscoverer(httpClient.newBuilder()
                        .dispatcher(dispatcher)
                        .build(), discoveryListener);
                // discoveryListener.onPlaylist then decides whether a variant has to be chosen or
                // segment lengths discovered.
                discoverer.load(session.url);
            } else {
                try {
                    // startPosition is narrowed to int, and the cache size is a tenth of the app's
                    // memory class, as computed by computeCacheSize.
                    PlayRequest.Builder builder = new PlayRequest.Builder().setUrl(session.url)
                            .setTitle(session.title)
                            .setSubtitle(session.subtitle)
                            .setStartPosition((int) session.startPosition)
                            .setArtwork(session.artwork)
                            .setCacheSize(computeCacheSize(this));

                    if (session.audioGroup != null) {
                        builder.setAudioGroup(session.audioGroup);
                    }
                    PlayRequest request = builder.build();
                    this.player = new PlayerController(device, request, session.savedState);
                    this.player.start();
                } catch (IllegalArgumentException e) {
                    AppLog.error(TAG, "error during PlayRequest creation", e);
                    resolutionDialog = createErrorDialog();
                    resolutionDialog.show();
                }
            }
        } else {
            // Reuse the surviving player; onPostCreate restores its state and binds the controls.
            this.player = player;
        }
    }

    // true when every listed codec is an AAC audio profile
    private static boolean isSupportedAudioCodec(String codecs) {
        // Each comma-separated entry must be one of the three listed strings; for example, a list
        // with any other codec next to mp4a.40.2 returns false.
        String[] split = codecs.split(",");
        for (String c : split) {
            if (!c.equals("mp4a.40.2") && !c.equals("mp4a.40.5") && !c.equals("mp4a.40.34")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the large-heap memory class when the app's flags request a large heap, converts
     * megabytes to bytes and keeps a tenth; for example, a 256 MB class gives 268,435,456 / 10 =
     * 26,843,545 bytes.
     */
    static int computeCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        final long bytes = (largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass()) * 1024L * 1024L;
        return (int) (bytes / 10L);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The error dialog from onCreate is showing; nothing else is set up, and dismissing it
        // finishes the activity.
        if (resolutionDialog != null) {
            return;
        }

        if (player != null) {
            restoreState(player.getRestoreState());
        }

        // While discovery is pending, startPlayback binds the controls later; the session's saved
        // state is restored now only if no player exists yet.
        if (pendingRequest != null) {
            if (player == null) {
                restoreState(pendingRequest.savedState);
            }
        } else {
            // bindControls may finish the activity, in which case onPlaybackReady is skipped.
            bindControls();
            if (!isFinishing()) {
                onPlaybackReady();
            }
        }
    }

    /**
     * Finishes the activity when there is no player or its state is UNKNOWN or STOPPED; otherwise
     * wires the controls to the player and syncs them with its current state.
     */
    private void bindControls() {
        if (player == null) {
            finish();
            return;
        }

        PlayerState state = player.getState();
        if (isIdleState(state)) {
            finish();
            return;
        }

        // Both listeners check player because onDestroy sets it to null.
        mBtnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.togglePlayPause();
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // formatDuration reads the progress as seconds, so seek bar values and player
                // positions share that unit.
                mTxtCurrentPosition.setText(formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only on release, using the final thumb position.
                if (player != null) {
                    player.seekTo(seekBar.getProgress());
                }
                seeking = false;
            }
        });

        player.addListener(playerListener);

        // Controls match the state at bind time, and later changes arrive through playerListener;
        // any state other than these three leaves the controls as they are.
        if (state == PlayerState.PLAYING) {
            showPlayingControls();
        } else if (state == PlayerState.PAUSED) {
            showPausedControls();
        } else if (state == PlayerState.LOADING) {
            showLoadingControls();
        }

        updateDuration();
        mSeekBar.setProgress(player.getPosition());

        // A player that already needs a PIN gets the prompt now; onPinRequired covers later
        // requests.
        if (player.requiresPin()) {
            showPinDialog();
        }
    }

    private void showPinDialog() {
        if (pinDialog != null) {
            return;
        }
        final EditText text = DialogFactory.createPinInput(this);

        // The dialog cannot be cancelled, so the only ways out are OK, which sends the PIN, and
        // cancel, which finishes the activity.
        pinDialog = DialogFactory.newBuilder(this)
                .setTitle("PIN dispositivo")
                .setMessage("Inserire il PIN visualizzato a schermo dal dispositivo o la password impostata in precedenza")
                .setCancelable(false)
                .setView(text)
                .setPositiveButton(R.string.ok, (di, i) -> onPinEntered(text, di, i))
                .setNegativeButton(android.R.string.cancel, (di, i) -> onPinCancelled(di, i))
                .setOnDismissListener((di) -> onPinDismissed(di))
                .show();
    }

    private void onPinEntered(EditText text, DialogInterface di, int i) {
        final String pin = text.getText()
                .toString();
        // The text is sent as typed; an empty field sends an empty string.
        player.enterPin(pin);
    }

    private void onPinCancelled(DialogInterface di, int i) {
        finish();
    }

    private void onPinDismissed(DialogInterface di) {
        // Clearing the field lets a later onPinRequired open a new prompt.
        this.pinDialog = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the error dialog is kept in resolutionDialog; the resolution chooser is a local in
        // showResolutions and is not dismissed here.
        if (resolutionDialog != null) {
            resolutionDialog.dismiss();
            resolutionDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks still queued from discovery are dropped so they do not run after destroy.
        handler.removeCallbacksAndMessages(null);
        // A running length discovery is cancelled so it stops reporting to this activity.
        if (discoveryTask != null && !discoveryTask.isFinished()) {
            discoveryTask.cancel();
        }
        if (player != null) {
            // The listener is detached first so no state callback reaches the destroyed activity.
            player.removeListener(playerListener);
            // a player handed over to the holder keeps running
            if (!isChangingConfigurations() && player != session.getPlayer()) {
                player.release();
            }
            player = null;
        }
        if (pinDialog != null) {
            pinDialog.dismiss();
            pinDialog = null;
        }
        // Unbinds only what bindPlaybackService bound, and only once.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    /** Keeps the remote playback service bound (created) while this screen lives. */
    protected void bindPlaybackService() {
        // BIND_AUTO_CREATE creates the service if needed; serviceBound tells onDestroy to unbind.
        bindService(new Intent(this, RemotePlaybackService.class), serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }

    private boolean serviceBound;
    private final android.content.ServiceConnection serviceConnection = new android.content.ServiceConnection() {
        @Override public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {}
        @Override public void onServiceDisconnected(android.content.ComponentName name) {}
    };

    @Override
    public Object getController() {
        return player;
    }

    private final PlayerController.Listener playerListener = new PlayerController.Listener() {
        @Override
        public void onSessionEnded() {
            finish();
        }

        @Override
        public void onStateChanged(PlayerState oldState, PlayerState newState) {
            // The first time PLAYING is reached with a player the holder does not yet own, the
            // player is handed to the holder and RemotePlaybackService is started; from then on
            // onDestroy leaves it running.
            if (newState == PlayerState.PLAYING) {
                updateDuration();
                showPlayingControls();
                if (session.getPlayer() != player) {
                    session.setPlayer(player);
                    startService(new Intent(BaseRemotePlaybackBindActivity.this, RemotePlaybackService.class));
                }
            } else if (newState == PlayerState.PAUSED) {
                showPausedControls();
            } else if (newState == PlayerState.LOADING) {
                showLoadingControls();
            } else if (isIdleState(newState)) {
                finish();
            }
        }

        @Override
        public void onPositionChanged(int duration, int position) {
            if (!seeking) {
                mSeekBar.setProgress(position);
            }
        }

        @Override
        public void onDurationChanged(int duration, int position) {
            // The passed values are ignored; updateDuration reads the duration from the player.
            updateDuration();
        }

        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onPinRequired() {
            showPinDialog();
        }
    };

    private void showPausedControls() {
        mSpinner.setVisibility(View.GONE);
        mBtnPlayPause.setVisibility(View.VISIBLE);
        mBtnPlayPause.setImageResource(R.drawable.ic_play);
    }

    private void showPlayingControls() {
        mSpinner.setVisibility(View.GONE);
        mBtnPlayPause.setVisibility(View.VISIBLE);
        mBtnPlayPause.setImageResource(R.drawable.ic_pause);
    }

    private void showLoadingControls() {
        mSpinner.setVisibility(View.VISIBLE);
        mBtnPlayPause.setVisibility(View.GONE);
    }

    private void updateDuration() {
        // With no player the duration is 0, giving 00:00:00 and a seek range of zero; the label
        // and the seek bar max always share one value.
        int duration = player == null ? 0 : player.getDuration();
        mTxtDuration.setText(formatDuration(duration));
        mSeekBar.setMax(duration);
    }

    private static boolean isIdleState(PlayerState state) {
        return state == PlayerState.UNKNOWN || state == PlayerState.STOPPED;
    }

    /**
     * Cookie provider that returns the same cookie for every URL.
     */
    static class StaticCookie implements Auth.CookieProvider {
        final String cookie;

        private StaticCookie(String cookie) {
            this.cookie = cookie;
        }

        @Override
        public String getCookie(String url) {
            return cookie;
        }
    }

    /**
     * UI work from these callbacks is handed to handler or runOnUiThread instead of touching views
     * directly.
     */
    private final PlaylistDiscoverer.DiscoverListener discoveryListener = new PlaylistDiscoverer.DiscoverListener() {
        @Override
        public void onPlaylist(String url, Manifest playlist) {
            if (playlist instanceof MasterPlaylist) {
                // audioOnly is false once pendingRequest has been cleared.
                boolean audioOnly = pendingRequest != null && pendingRequest.audioOnly;

                MasterPlaylist masterPlaylist = (MasterPlaylist) playlist;
                List<Pair<MasterPlaylist.Variant, String>> filteredVariants = new ArrayList<>();
                for (MasterPlaylist.Variant it : masterPlaylist.variants) {
                    int width = it.streamInfo.width;
                    int height = it.streamInfo.height;

                    // in audio-only mode variants with an audio group are skipped
                    if (!audioOnly || it.streamInfo.audioGroup == null) {
                        // Variants whose codec list is made up only of the listed audio codecs are
                        // dropped; a missing codec list keeps the variant.
                        if (it.streamInfo.codecs == null || !isSupportedAudioCodec(it.streamInfo.codecs)) {
                            int bandwidth = it.streamInfo.bitrate;
                            // When both dimensions are negative, ResolutionLookup estimates a size
                            // from the bit rate; a null result leaves them negative, and the label
                            // then shows only the bit rate.
                            if (width < 0 && height < 0) {
                                VideoSize size = ResolutionLookup.lookup(bandwidth);
                                if (size != null) {
                                    width = size.width;
                                    height = size.height;
                                }
                            }

                            StringBuilder buf = new StringBuilder();
                            // For example, 1280, 720 and 2500000 give "1280 × 720 (2500000 bps)";
                            // without a positive size the label is "2500000 bps".
                            boolean hasResolution = width > 0 && height > 0;
                            if (hasResolution) {
                                buf.append(width)
                                        .append(" × ")
                                        .append(height)
                                        .append(" ");
                            }
                            if (hasResolution) {
                                buf.append("(");
                            }
                            buf.append(bandwidth)
                                    .append(" bps");
                            if (hasResolution) {
                                buf.append(")");
                            }
                            filteredVariants.add(new Pair<>(it, buf.toString()));
                        }
                    }
                }
                // No playable variant remains, so the error dialog is shown, and dismissing it
                // finishes the activity.
                if (filteredVariants.isEmpty()) {
                    AppLog.error(TAG, "filteredVariants is empty, return");
                    runOnUiThread(this::showErrorDialog);
                    return;
                }

                // A single candidate is loaded without showing the chooser.
                if (filteredVariants.size() == 1) {
                    selectedVariant = filteredVariants.get(0).first;
                    discoverer.load(selectedVariant.url);
                    variantSelected = true;
                    return;
                }

                // Sorted by ascending bit rate, so the chooser lists the lowest bit rate first.
                Collections.sort(filteredVariants, new Comparator<Pair<MasterPlaylist.Variant, String>>() {
                    @Override
                    public int compare(Pair<MasterPlaylist.Variant, String> o1, Pair<MasterPlaylist.Variant, String> o2) {
                        return o1.first.streamInfo.bitrate - o2.first.streamInfo.bitrate;
                    }
                });

                handler.post(() -> showResolutions(filteredVariants));
            } else if (playlist instanceof MediaPlaylist) {
                MediaPlaylist mediaPlaylist = (MediaPlaylist) playlist;
                try {
                    discoveryTask = discoverer.discoverLengths(mediaPlaylist);
                } catch (Exception e) {
                    AppLog.error(TAG, "discover lenghts error", e);
                    finish();
                }
            }
        }

        // Storing the dialog in resolutionDialog lets onStop dismiss it.
        private void showErrorDialog() {
            resolutionDialog = createErrorDialog();
            resolutionDialog.show();
        }

        private void showResolutions(List<Pair<MasterPlaylist.Variant, String>> resolutions) {
            // Closing the dialog finishes the activity unless a resolution was picked;
            // onResolutionClick sets variantSelected before dismissing, so a pick does not finish
            // it.
            ResolutionDialog dialog = new ResolutionDialog(BaseRemotePlaybackBindActivity.this, this::finishIfNoneChosen);
            View view = dialog.inflateView(R.layout.resolutions_view);
            final ResolutionsAdapter adapter = new ResolutionsAdapter(resolutions, new ResolutionsAdapter.ResolutionClickListener() {
                @Override
                public void onResolutionClick(MasterPlaylist.Variant variant) {
                    selectedVariant = variant;
                    discoverer.load(selectedVariant.url);

                    variantSelected = true;

                    dialog.dismiss();
                }
            });
            RecyclerView recyclerView = view.findViewById(R.id.resolutions);
            recyclerView.setLayoutManager(new LinearLayoutManager(BaseRemotePlaybackBindActivity.this));
            recyclerView.addItemDecoration(new SpacingDecoration(BaseRemotePlaybackBindActivity.this));
            recyclerView.setAdapter(adapter);
            dialog.show();
        }

        private void finishIfNoneChosen() {
            if (!variantSelected) {
                finish();
            }
        }

        @Override
        public void onPlaylistFailure(String url, Throwable err) {
            AppLog.error(TAG, "onPlaylistDiscoverFailure", err);
            finish();
        }

        @Override
        public void onProgress(PlaylistDiscoverer.DiscoveryTask task, MediaPlaylist playlist, String url, int current, int total) {
            AppLog.debug(TAG, "Progress: " + current + " / " + total);

            // Integer percentage; for example, current 3 of total 12 gives 25.
            final int progress = current * 100 / total;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressPieView.setProgress(progress);
                }
            });
        }

        @Override
        public void onDiscovered(PlaylistDiscoverer.DiscoveryTask task, MediaPlaylist playlist, HashMap<String, Long> urls, byte[] urlKey) {
            // playlist.duration is divided by a million in two truncating steps; for example,
            // 7,500,000 gives 7.
            int segmentDuration = ((int) (playlist.duration / 1000)) / 1000;
            // A session of a media playlist has no variant: its bit rate and size are unknown.
            MasterPlaylist.Variant variant = selectedVariant != null ? selectedVariant : new MasterPlaylist.Variant();
            int bandwidth = variant.streamInfo.bitrate;
            int width = variant.streamInfo.width;
            int height = variant.streamInfo.height;
            // httpClient goes into the request, not the discovery client with the larger
            // dispatcher.
            PlayRequest.Params params = new PlayRequest.Params(httpClient, playlist, urls, discoverer.getSessionId(), urlKey, segmentDuration, bandwidth, width, height);
            PlayRequest.Builder builder = new PlayRequest.Builder().setParams(params)
                    .setTitle(pendingRequest.title)
                    .setThumbnail(params.thumbnail);
            if (pendingRequest.audioGroup != null) {
                builder.setAudioGroup(pendingRequest.audioGroup);
            }
            final PlayRequest request = builder.build();

            handler.post(() -> startPlayback(request));
        }

        // Runs through the handler; it creates and starts the player for the pending session, then
        // clears pendingRequest so the session no longer counts as pending. It then binds the
        // controls the same way onPostCreate does for a direct start.
        private void startPlayback(final PlayRequest request) {
            player = new PlayerController(pendingRequest.device, request, pendingRequest.savedState);
            player.start();
            pendingRequest = null;

            bindControls();

            if (!isFinishing()) {
                onPlaybackReady();
            }
        }

        @Override
        public void onFailure(PlaylistDiscoverer.DiscoveryTask task, MediaPlaylist playlist, String url, Throwable err) {
            AppLog.error(TAG, "discover lenghts error. Failed url: " + url, err);
            finish();
        }
    };

    /**
     * Splits a count of seconds into hours, minutes within the hour and seconds within the minute;
     * for example, 3725 gives 62 minutes and 1 hour, so 2 minutes in the hour and 3725 - 120 -
     * 3600 = 5 seconds, which formats as "01:02:05".
     */
    private static String formatDuration(long duration) {
        TimeUnit tunit = TimeUnit.SECONDS;

        long durationInMinutes = tunit.toMinutes(duration);
        long durationInHours = TimeUnit.MINUTES
                .toHours(durationInMinutes);
        long minutesInCurrentHour = durationInMinutes - TimeUnit.HOURS.toMinutes(durationInHours);
        long secondsInCurrentMinute = duration - TimeUnit.MINUTES.toSeconds(minutesInCurrentHour) - TimeUnit.HOURS.toSeconds(durationInHours);
        return String.format(Locale.US, "%02d:%02d:%02d", durationInHours, minutesInCurrentHour, secondsInCurrentMinute);
    }

    /**
     * Any dismissal finishes the activity, which is how every failure path using this dialog ends
     * the screen.
     */
    private ChoiceDialog createErrorDialog() {
        return DialogFactory.createChoiceDialog(this, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }
}
