/*
 * Shows related articles in a ViewPager, with a page indicator only when there is more than one
 * page. setArticles builds a RelatedArticlesAdapter that reports clicks back to this layout, which
 * forwards them to the ArticleClickListener given in the same call.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import com.rd.PageIndicatorView;

import java.util.List;

import unnamed.Article;
import unnamed.RelatedArticlesAdapter;

public class RelatedArticlesLayout extends LinearLayout implements RelatedArticlesAdapter.Listener {

  @BindView(R.id.related_articles_container)
  LinearLayout relatedArticlesContainer;

  @BindView(R.id.related_articles_view_pager)
  ViewPager relatedArticlesViewPager;

  @BindView(R.id.related_articles_page_indicator)
  PageIndicatorView relatedArticlesPageIndicator;

  private ArticleClickListener listener;

  public RelatedArticlesLayout(Context context) {
    super(context);
  }

  public RelatedArticlesLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RelatedArticlesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public RelatedArticlesLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }


  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Single-argument bind, with the layout serving as both target and view source.
    ButterKnife.bind(this);
  }


  public void setArticles(final List<Article> articles, final ArticleClickListener listener) {
    // The listener is stored even for a null or empty list; in that case the pager keeps any
    // earlier adapter and the indicator is left as it was.
    this.listener = listener;
    if (articles != null && articles.size() > 0) {
      RelatedArticlesAdapter adapter = new RelatedArticlesAdapter(articles, this);
      relatedArticlesViewPager.setAdapter(adapter);
      // With one article the indicator is hidden; from two articles up it is attached to the pager
      // and shown.
      if (articles.size() > 1) {
        relatedArticlesPageIndicator.setViewPager(relatedArticlesViewPager);
        relatedArticlesPageIndicator.setVisibility(View.VISIBLE);
      }   else {
        relatedArticlesPageIndicator.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onArticleClicked(String articleId, String url) {
    // Clicks that arrive while no listener is set are dropped.
    if (listener != null) {
      listener.onArticleClicked(articleId, url);
    }
  }

  public interface ArticleClickListener {
    void onArticleClicked(String articleId, String url);
  }


}
