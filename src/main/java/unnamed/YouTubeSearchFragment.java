/*
 * Shows the YouTube videos found for the query in its arguments. Once the view exists it searches,
 * collects the video ids found, fetches their details in one comma-joined request and fills a
 * RecyclerView; both network calls run on the io scheduler and results return on the main thread.
 * An empty search goes straight to the no-videos message, and any failure is logged and shown as a
 * generic error. Tapping a row opens the player with the programParams bundle given at creation,
 * and the subscription is cancelled in onDestroyView.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.YouTubeItemAdapter;
import it.ixnenex.sgtv.api.YouTubeService;
import it.ixnenex.sgtv.ui.programs.YouTubePlayerActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The YouTube videos found for a query (a program's title): search, then the videos' details, in
 * a list; a tap plays the video.
 */
public class YouTubeSearchFragment extends Fragment implements YouTubeItemAdapter.OnVideoClickListener {

    private RecyclerView list;
    private ProgressBar progress;
    private TextView message;
    private Subscription subscription;

    /**
     * The query and bundle travel as arguments, not fields, so they survive when the system
     * recreates the fragment.
     */
    public static YouTubeSearchFragment newInstance(String query, Bundle programParams) {
        YouTubeSearchFragment fragment = new YouTubeSearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putBundle("programParams", programParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_search, container, false);
        list = view.findViewById(R.id.youtube_list);
        progress = view.findViewById(R.id.progress_bar);
        message = view.findViewById(R.id.txt_message);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The API key comes from resources and is sent with both the search request and the videos
        // request.
        String key = getString(R.string.youtube_api_key);
        YouTubeService service = ServiceProvider.getInstance().service(YouTubeService.class);
        subscription = service.getSearchList(key, getArguments().getString("query"))
                .flatMap(result -> {
                    List<String> ids = new ArrayList<>();
                    for (YouTubeSearchResult.Item item : result.items) ids.add(item.id.videoId);
                    // No ids means no second request; an empty list goes straight to showVideos.
                    if (ids.isEmpty()) return Observable.just(new ArrayList<YouTubeVideo>());
                    // One videos call covers all ids: ids a, b and c are sent as "a,b,c". The
                    // items are copied into an ArrayList to match the parameter of showVideos.
                    return service.getVideoList(key, TextUtils.join(",", ids)).map(videos -> new ArrayList<>(videos.items));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(this::showVideos, this::showError);
    }

    private void showVideos(ArrayList<YouTubeVideo> videos) {
        progress.setVisibility(View.GONE);
        if (videos.isEmpty()) {
            message.setText(R.string.youtube_no_videos);
            message.setVisibility(View.VISIBLE);
        } else {
            list.setAdapter(new YouTubeItemAdapter(this, getActivity(), videos));
        }
    }

    private void showError(Throwable error) {
        AppLog.e("YouTubeSearchFragment", "search failed", error);
        progress.setVisibility(View.GONE);
        message.setText(R.string.err_unknown);
        message.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoClick(String videoId) {
        YouTubePlayerActivity.launch(getActivity(), videoId, getArguments().getBundle("programParams"), AppScreen.TrailerType.youtube);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops late results from touching views that no longer exist.
        if (subscription != null) subscription.unsubscribe();
    }
}
