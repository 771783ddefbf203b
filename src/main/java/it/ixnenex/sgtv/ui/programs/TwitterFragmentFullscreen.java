/*
 * Lists tweets that match a hashtag in a ListView. newInstance stores the hashtag in the
 * arguments, and onCreate reads it back, so it survives recreation. onViewCreated builds a search
 * request for the hashtag and enqueues it with a callback that only hides the progress bar or
 * shows the no-result text. The same request is given to a TweetListAdapter, which fills the list.
 * onDestroyView releases the ButterKnife bindings.
 */
package it.ixnenex.sgtv.ui.programs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.twitter.sdk.android.core.TwitterException;

import it.ixnenex.sgtv.R;

import unnamed.AppLog;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.tweetui.SearchRequest;
import com.twitter.sdk.android.core.models.SearchResults;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetListAdapter;
import com.twitter.sdk.android.core.TwitterCallback;

public class TwitterFragmentFullscreen extends Fragment {

    private static final String TAG = TwitterFragmentFullscreen.class.getName();

    private Unbinder unbinder;

    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;

    @BindView(R.id.tv_no_result)
    TextView tvNoResult;

    private String hashtag;

    public static TwitterFragmentFullscreen newInstance(String hashtag) {
        TwitterFragmentFullscreen twitterFragmentFullscreen = new TwitterFragmentFullscreen();
        Bundle arguments = new Bundle();
        arguments.putString("hashtag", hashtag);
        twitterFragmentFullscreen.setArguments(arguments);
        return twitterFragmentFullscreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, because the arguments bundle is read
        // here without a null check.
        hashtag = getArguments().getString("hashtag");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_twitter_fullscreen, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SearchRequest request = new SearchRequest.Builder()
            .setQuery(hashtag)
            .setCount(3)
            .build();

        // The result is not read here: the callback only updates the progress and no-result views,
        // and tweets reach the list through the adapter.
        request.enqueue(null, new TwitterCallback<SearchResults<Tweet>>() {
            @Override
            public void success(Result<SearchResults<Tweet>> result) {
                // Unbinding in onDestroyView clears these fields, so a callback that arrives after
                // that returns without touching any view.
                if (progress_bar == null) {
                    return;
                }
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void failure(TwitterException e) {
                AppLog.error(TAG, "searchTimeline", e);
                if (progress_bar == null) {
                    return;
                }
                progress_bar.setVisibility(View.GONE);
                tvNoResult.setVisibility(View.VISIBLE);
            }
        });

        final TweetListAdapter adapter = new TweetListAdapter.Builder(getActivity())
            .setRequest(request)
            .build();

        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding once the view is destroyed drops the references to the old views.
        unbinder.unbind();
    }
}
