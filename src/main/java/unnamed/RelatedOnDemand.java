package unnamed;

import android.os.Parcel;

import it.ixnenex.sgtv.model.OnDemandProgram;

/**
 * An on-demand program related to a program (programs/{id}/relatedOnDemand): the API sends it as
 * the on-demand program itself.
 */
public class RelatedOnDemand extends OnDemandProgram {
    protected RelatedOnDemand(Parcel in) {
        super(in);
    }
}
