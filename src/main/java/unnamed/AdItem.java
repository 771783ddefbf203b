package unnamed;

import it.ixnenex.sgtv.model.adview.AdViewEventType;

/**
 * A list placeholder row holding one lazily created ad wrapper (getAdViewWrapper,
 * onAdViewHolderRecycled come from AdViewEventType); lists tell it apart by instanceof.
 */
public class AdItem extends AdViewEventType {
}
