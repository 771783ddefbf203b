package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.ixnenex.isstreaming.cast.CastTarget;

/** The found cast devices, by name, for the device chooser. */
public class DeviceAdapter extends ArrayAdapter<CastTarget> {
    public DeviceAdapter(Context context) {
        super(context, android.R.layout.select_dialog_item);
    }
}
