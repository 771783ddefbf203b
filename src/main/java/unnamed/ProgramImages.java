package unnamed;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.OnDemandProgram;

/** Backdrop addresses of on-demand programs. */
public final class ProgramImages {
  private ProgramImages() {}

  /** The first backdrop of the program at the given width, or null when it has none. */
  public static String getBackdropUrl(OnDemandProgram program, int width) {
    if (program.backdropsCount <= 0) {
      return null;
    }
    if (program.backdropsId != null) {
      return new ImageUrlBuilder(program.backdropsId, 10, 1).build(width);
    }
    if (program.onDemandContentId != null) {
      return new ImageUrlBuilder(program.onDemandContentId, 12, 1).build(width);
    }
    return null;
  }
}
