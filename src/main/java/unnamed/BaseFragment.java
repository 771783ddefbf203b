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

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId();
    return layout == 0 ? null : inflater.inflate(layout, container, false);
  }

  public void hideKeyboard() {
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
