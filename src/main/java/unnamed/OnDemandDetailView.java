package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.v2.Actor;

/** What the on-demand detail shows as its parts arrive. */
public interface OnDemandDetailView {
  void showItems(List<OnDemandItem> items);

  void showTabGroups(List<OnDemandGroup> tabGroups);

  void showRelatedArticles(List<Article> relatedArticles);

  void showCastMembers(List<Actor> castMembers);
}
