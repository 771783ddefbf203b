/*
 * Shows a mixed list of news rows and ad rows, taking the view type from each NewsListItem. News
 * rows load an image under loadTag, show a progress view until the load finishes, and pass the
 * clicked News, stored as the container's tag, to the listener. Ad rows ask the AdNewsItem for its
 * ad wrapper and place the loaded AdManagerAdView in the row's container. In portrait, the first
 * loaded ad also gets a one-time global layout check that calls onAdHidden when the ad is judged
 * not visible. pendingAdLayout and layoutListener hold the state of that check across binds and
 * recycles.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoaderFactory;
import unnamed.AdNewsItem;
import unnamed.AppLog;
import unnamed.DimensionUtils;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.MediumAdView;
import unnamed.News;
import unnamed.NewsListItem;
import unnamed.ViewUtils;

public class HomePageNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private final ArrayList<NewsListItem> items;
	private final OnNewsClickListener listener;
	private final AdLoaderFactory adHelper;
	private Context context;
	private ImageLoader imageLoader;
	private final String loadTag;
	private final Handler handler;

	/**
	 * The single layout listener currently attached, or null; removeLayoutListener uses it to
	 * detach.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	/**
	 * Starts true and is only ever set to false, so at most one layout check is attached during
	 * the adapter's lifetime.
	 */
	private boolean pendingAdLayout = true;

	public interface OnNewsClickListener {
		void onNewsClick(News item, View view);

		void onAdHidden();
	}

	public HomePageNewsAdapter(Context context, OnNewsClickListener listener, String loadTag) {
		this.context = context;
		this.items = new ArrayList<>();
		this.listener = listener;
		this.imageLoader = ImageLoader.with(context);
		this.loadTag = loadTag;
		this.adHelper = AdLoaderFactory.getInstance(context);
		this.handler = new Handler();
	}

	@Override
	public void onClick(View view) {
		if (this.listener != null) {
			this.listener.onNewsClick((News) view.getTag(), view);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Type 1 is a news row and type 2 is an ad row; any other value from getViewType throws.
		switch (viewType) {
			case 1:
				View view = LayoutInflater.from(parent.getContext()).inflate(2131493130, parent, false);
				return new ViewHolder(view);
			case 2:
				View adViewRow = LayoutInflater.from(parent.getContext()).inflate(2131493129, parent, false);
				return new AdViewHolder(adViewRow);
			default:
				throw new IllegalArgumentException("invalid viewtype");
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		if (holder instanceof ViewHolder) {
			this.imageLoader.cancelRequest(((ViewHolder) holder).ivNews);
		} else if (holder instanceof AdViewHolder) {
			AdViewHolder adHolder = (AdViewHolder) holder;
			AdLoaderFactory.clearAdContainer(adHolder.newsAdViewContainer);
			// This can be -1 (RecyclerView.NO_POSITION) once the item has left the adapter, so the
			// item is told about the recycle only for a real position.
			int position = holder.getAdapterPosition();
			if (position >= 0) {
				NewsListItem item = this.items.get(position);
				if (item instanceof AdNewsItem) {
					((AdNewsItem) item).onAdViewHolderRecycled();
				}
			}
			// Detaches the pending layout check if one is still registered. Only one listener is
			// kept, so it may have been attached from another ad row.
			removeLayoutListener(adHolder.newsAdViewContainer);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		NewsListItem item = this.items.get(position);
		int viewType = getItemViewType(position);
		switch (viewType) {
			case 1: {
				final ViewHolder holderNews = (ViewHolder) holder;
				News news = item.getNews();

				// The description stays hidden and the progress view shown until the image
				// callback. Both outcomes then show the text and hide the progress view. A null
				// image URL loads a drawable resource in place of the remote image.
				holderNews.tvNewsDesc.setVisibility(View.GONE);
				holderNews.tvNewsDesc.setText(news.getTitle());
				holderNews.pb.setVisibility(View.VISIBLE);

				(news.getImageUrl() == null ?
						imageLoader.load(2131230838) : imageLoader.load(news.getImageUrl()))
						.tag(loadTag)
						.into(holderNews.ivNews, new ImageLoadCallback() {
							@Override
							public void onSuccess() {
								holderNews.tvNewsDesc.setVisibility(View.VISIBLE);
								holderNews.pb.setVisibility(View.GONE);
							}

							@Override
							public void onError() {
								AppLog.debug("HomePageNewsAdapter", "error for position: " + position);
								holderNews.tvNewsDesc.setVisibility(View.VISIBLE);
								holderNews.pb.setVisibility(View.GONE);
								// On error, a second drawable is loaded into the image view
								// without the tag or a callback.
								imageLoader.load(2131230832).into(holderNews.ivNews);
							}
						});

				// onClick casts this tag back to News, so it is set on every bind.
				holderNews.mainContainer.setTag(news);
				holderNews.mainContainer.setOnClickListener(this);
				break;
			}
			case 2:
				final AdViewHolder adHolder = (AdViewHolder) holder;
				AdNewsItem adItem = (AdNewsItem) item;
				try {
					// The listener runs when the wrapper's ad loads or fails. Any exception from
					// getting the wrapper or setting the listener hides the container instead.
					adItem.getAdViewWrapper(adHelper).setListener(new MediumAdView.MediumAdLoadListener() {
						@Override
						public void onAdLoaded(AdManagerAdView adView) {
							adHolder.newsAdViewContainer.setVisibility(View.VISIBLE);

							// A view can have only one parent, and the ad may still sit in another
							// row's container, so it is removed from there before addView.
							if (adView.getParent() != null) {
								AdLoaderFactory.clearAdContainer((RelativeLayout) adView.getParent());
							}

							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT
							);
							params.addRule(RelativeLayout.CENTER_IN_PARENT);
							adView.setLayoutParams(params);
							adHolder.newsAdViewContainer.addView(adView);

							// Runs only in portrait and only the first time. The check created
							// here runs on the next layout pass and then removes itself.
							if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && pendingAdLayout) {
								pendingAdLayout = false;
								layoutListener = createLayoutListener(adHolder.newsAdViewContainer, adView);
								adHolder.newsAdViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
							}
						}

						@Override
						public void onAdFailedToLoad() {
							AppLog.log("HomePageNewsAdapter", "AdViewNews onAdFailedToLoad");
							adHolder.newsAdViewContainer.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					AppLog.log("HomePageNewsAdapter", "onBindViewHolder, AdViewNews error", e);
					adHolder.newsAdViewContainer.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return this.items.get(position).getViewType();
	}

	/**
	 * Replaces the contents in place; no notify method is called here.
	 */
	public void setItems(List<NewsListItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final View container, final View adView) {
		return new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				checkAdVisibility(container, adView);
			}
		};
	}

	private void checkAdVisibility(View container, View adView) {
		try {
			// isViewVisible may return null; only an explicit false reaches onAdHidden.
			Boolean isVisible = DimensionUtils.isViewVisible(container, adView, 60, "HomePageNewsAdapter");
			if (isVisible != null && !isVisible && listener != null) {
				listener.onAdHidden();
			}
		} catch (Exception e) {
			AppLog.log("HomePageNewsAdapter", "AdViewContainerGlobalLayoutListener error", e);
		} finally {
			// Placed in finally so the listener is removed after a single check, even when the
			// check throws.
			removeLayoutListener(container);
		}
	}

	private void removeLayoutListener(View container) {
		if (container == null) {
			return;
		}
		if (this.layoutListener != null) {
			ViewUtils.removeGlobalLayoutListener(container, this.layoutListener);
			// Also set false here, so removing a listener during a recycle prevents any later
			// check.
			pendingAdLayout = false;
			this.layoutListener = null;
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(unnamed.R.id.tvNewsDesc)
		TextView tvNewsDesc;
		@BindView(unnamed.R.id.ivNews)
		ImageView ivNews;
		@BindView(unnamed.R.id.mainContainer)
		View mainContainer;
		@BindView(unnamed.R.id.pb)
		View pb;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class AdViewHolder extends RecyclerView.ViewHolder {
		@BindView(unnamed.R.id.newsAdViewContainer)
		RelativeLayout newsAdViewContainer;

		public AdViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
