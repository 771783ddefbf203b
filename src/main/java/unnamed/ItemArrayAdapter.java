package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Spinner adapter with one layout for the shown row and another for the drop-down rows (each a TextView). */
public class ItemArrayAdapter<T> extends ArrayAdapter<T> {
    public ItemArrayAdapter(Context context, int rowLayout, int dropDownLayout, List<T> items) {
        super(context, rowLayout, items);
        setDropDownViewResource(dropDownLayout);
    }
}
