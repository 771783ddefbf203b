package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;

/**
 * The sub-bouquets of one bouquet tab: toggle() opens or closes a drop-down list anchored on the
 * tab, and a pick (or a selection by id) becomes the selected sub-bouquet and is reported.
 */
public class SubBouquetTab {
  public interface SubBouquetListener {
    void onSubBouquetSelected(SubBouquet subBouquet);
  }

  private final List<SubBouquet> subBouquets;
  private final ListPopupWindow popup;
  private SubBouquetListener listener;
  private SubBouquet selected;

  public SubBouquetTab(Context context, View anchor, Bouquet bouquet) {
    subBouquets = bouquet.getSubBouquets() == null ? new ArrayList<>() : bouquet.getSubBouquets();
    List<String> names = new ArrayList<>();
    for (SubBouquet sb : subBouquets) {
      names.add(sb.name);
    }
    popup = new ListPopupWindow(context);
    popup.setAnchorView(anchor);
    popup.setModal(true);
    popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    popup.setOnItemClickListener((parent, view, position, id) -> {
      select(subBouquets.get(position));
      popup.dismiss();
    });
  }

  public void setListener(SubBouquetListener listener) {
    this.listener = listener;
  }

  public void toggle() {
    if (popup.isShowing()) {
      popup.dismiss();
    } else if (!subBouquets.isEmpty()) {
      popup.show();
    }
  }

  public boolean isShowing() {
    return popup.isShowing();
  }

  /** Selects the sub-bouquet with this id, or the first one when none has it (-1: none saved). */
  public void selectSubBouquetId(int id) {
    if (!selectById(id) && !subBouquets.isEmpty()) {
      select(subBouquets.get(0));
    }
  }

  /** Selects the sub-bouquet with this id; false when there is none. */
  public boolean selectById(Integer id) {
    if (id == null) {
      return false;
    }
    for (SubBouquet sb : subBouquets) {
      if (sb.id == id) {
        select(sb);
        return true;
      }
    }
    return false;
  }

  public SubBouquet getSelected() {
    return selected;
  }

  public void release() {
    popup.dismiss();
    listener = null;
  }

  private void select(SubBouquet subBouquet) {
    selected = subBouquet;
    if (listener != null) {
      listener.onSubBouquetSelected(subBouquet);
    }
  }
}
