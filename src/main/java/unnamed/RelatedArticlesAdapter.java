/*
 * Feeds a ViewPager one inflated page per Article in the given list. instantiateItem adds the page
 * to the container and returns the view itself as the page key. isViewFromObject matches that key
 * by identity, and destroyItem removes the view again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import it.ixnenex.sgtv.R;

/**
 * One page per related article, with its image and title; a tap tells the listener the article's
 * id and address.
 */
public class RelatedArticlesAdapter extends PagerAdapter {
    public interface Listener {
        void onArticleClicked(String articleId, String url);
    }

    /**
     * getCount reads this list's size on every call, so the list must not be null. A change to it
     * must be followed by notifyDataSetChanged.
     */
    private final List<Article> articles;
    private final Listener listener;

    public RelatedArticlesAdapter(List<Article> articles, Listener listener) {
        this.articles = articles;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Article article = articles.get(position);
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_related_article, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(article.title);
        ImageView image = page.findViewById(R.id.thumbnail);
        // With no image URL, the thumbnail keeps whatever the layout shows. Otherwise Picasso
        // loads the image asynchronously into it.
        if (article.imageUrl != null && !article.imageUrl.isEmpty()) {
            Picasso.with(container.getContext()).load(article.imageUrl).into(image);
        }
        // The listener is checked at tap time, so with a null listener the pages do nothing when
        // tapped.
        page.setOnClickListener(v -> {
            if (listener != null) listener.onArticleClicked(article.id, article.url);
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
