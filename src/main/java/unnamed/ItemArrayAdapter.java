package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** An ArrayAdapter with its own row layout and drop-down row layout (each holding a text1 TextView or being one). */
public class ItemArrayAdapter<T> extends ArrayAdapter<T> {
    public ItemArrayAdapter(Context context, int rowLayout, int dropDownRowLayout, List<T> items) {
        super(context, rowLayout, items);
        setDropDownViewResource(dropDownRowLayout);
    }
}
