package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

/** A gap of the given dimension below each row; the last row gets one too when includeLast. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;
  private final boolean includeLast;

  public SpacingDecoration(Context context) {
    this(context, it.ixnenex.sgtv.R.dimen.info_box_divider_height, false);
  }

  public SpacingDecoration(Context context, @DimenRes int size, boolean includeLast) {
    this.spacing = context.getResources().getDimensionPixelSize(size);
    this.includeLast = includeLast;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    boolean last = position == state.getItemCount() - 1;
    outRect.set(0, 0, 0, last && !includeLast ? 0 : spacing);
  }
}
