package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.ixnenex.sgtv.model.OnDemandContent;
import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads an on-demand program's cast, its groups (tabs) and their items, and its related
 * articles. A program held in the content tree (onDemandContentId) takes its groups and items
 * from there; the others from the program's own groups.
 */
public class OnDemandDetailPresenter extends BasePresenter<OnDemandDetailView> {
  private final ContentRepository repository;
  private final ContentService contents;
  private final CompositeSubscription subscriptions = new CompositeSubscription();
  private Subscription section;

  public OnDemandDetailPresenter(ContentRepository repository, ContentService contents) {
    this.repository = repository;
    this.contents = contents;
  }

  /** The cast of the program's movie, from the program's full record. */
  public void loadProgram(OnDemandProgram program) {
    subscriptions.add(repository.program(program.id).subscribe(full -> {
      if (isViewAttached() && full.movie != null && full.movie.getActors() != null) {
        getView().showCastMembers(full.movie.getActors());
      }
    }, error -> AppLog.error("OnDemandDetailPresenter", "program " + program.id + ": " + error)));
  }

  /** The groups as tabs; a program without groups shows its single item. */
  public void loadEpisodes(OnDemandProgram program) {
    if (program.onDemandContentId != null) {
      subscriptions.add(contents.children(program.onDemandContentId).subscribe(children -> {
        List<OnDemandGroup> groups = new ArrayList<>();
        for (OnDemandContent content : children) {
          groups.add(new OnDemandGroup(content));
        }
        showGroups(groups);
      }, this::showNoItems));
    } else if (program.hasGroups) {
      subscriptions.add(repository.groups(program.id).subscribe(this::showGroups, this::showNoItems));
    } else if (isViewAttached()) {
      getView().showItems(program.item != null ? Collections.singletonList(program.item)
          : Collections.<OnDemandItem>emptyList());
    }
  }

  /** The items of one group, replacing those of the group shown before. */
  public void loadSection(OnDemandProgram program, OnDemandGroup group) {
    if (section != null) {
      section.unsubscribe();
    }
    if (group.getOnDemandContentId() != null) {
      section = contents.children(group.getOnDemandContentId()).subscribe(children -> {
        List<OnDemandItem> items = new ArrayList<>();
        for (OnDemandContent content : children) {
          items.add(new OnDemandItem(content));
        }
        showItems(items);
      }, this::showNoItems);
    } else {
      section = repository.items(program.id, group.getId()).subscribe(this::showItems, this::showNoItems);
    }
  }

  public void loadRelated(OnDemandProgram program) {
    if (!program.hasRelatedArticles) {
      return;
    }
    subscriptions.add(repository.relatedArticles(program.id).subscribe(articles -> {
      if (isViewAttached()) {
        getView().showRelatedArticles(articles);
      }
    }, error -> AppLog.error("OnDemandDetailPresenter", "related of " + program.id + ": " + error)));
  }

  private void showGroups(List<OnDemandGroup> groups) {
    if (isViewAttached()) {
      getView().showTabGroups(groups);
    }
  }

  private void showItems(List<OnDemandItem> items) {
    if (isViewAttached()) {
      getView().showItems(items);
    }
  }

  /** A failed load leaves an empty list, which the list shows as "no data". */
  private void showNoItems(Throwable error) {
    AppLog.error("OnDemandDetailPresenter", "items: " + error);
    showItems(Collections.<OnDemandItem>emptyList());
  }

  @Override
  public void detachView() {
    subscriptions.clear();
    if (section != null) {
      section.unsubscribe();
    }
    super.detachView();
  }
}
