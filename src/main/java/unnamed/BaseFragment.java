/*
 * Inflates the fragment's layout, then searches the resulting view tree for a list and passes it
 * to the setup hooks. onCreateView uses getLayoutId, falls back to getLayoutResId, and returns no
 * view when both are 0. onViewCreated keeps the first RecyclerView found so getAdapter can read it
 * later.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fragment base (framework fragments, as the hosts use getFragmentManager()): inflates the layout
 * that getLayoutId() or getLayoutResId() names, and hides the keyboard on request.
 */
public abstract class BaseFragment extends Fragment {

  protected int getLayoutId() { return 0; }
  protected int getLayoutResId() { return 0; }
  protected int getSaveState() { return 0; }
  protected void setupAdapter(RecyclerView recyclerView) {}
  protected void setupRecyclerView(RecyclerView recyclerView) {}

  private RecyclerView recyclerView;

  /** A layout with a list gets it set up through setupRecyclerView and setupAdapter. */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Kept so getAdapter can return whatever adapter setupAdapter installed; it stays null when
    // the layout has no list.
    recyclerView = findList(view);
    if (recyclerView != null) {
      // The list is configured before its adapter is set, in this fixed order.
      setupRecyclerView(recyclerView);
      setupAdapter(recyclerView);
    }
  }

  /**
   * Depth-first, children in index order. The root itself counts, and the first RecyclerView met
   * wins, so any later list is ignored.
   */
  private static RecyclerView findList(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        RecyclerView found = findList(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  public RecyclerView.Adapter getAdapter() {
    return recyclerView == null ? null : recyclerView.getAdapter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // With getLayoutId 0 and getLayoutResId returning a layout, that layout is inflated.
    int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return layout == 0 ? null : inflater.inflate(layout, container, false);
  }

  public void hideKeyboard() {
    // A detached fragment has no activity, and without a focused view there is no window token to
    // close the keyboard with.
    View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
    if (focus == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }
}
