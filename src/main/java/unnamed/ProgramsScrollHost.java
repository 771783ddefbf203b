package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Date;

/** A screen whose program lists a {@link ScrollHelper} keeps scrolled. */
public interface ProgramsScrollHost {
    void scrollToDate(Date date);

    View getViewById(int id);

    Context getHostContext();
}
