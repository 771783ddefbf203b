package unnamed;

import it.ixnenex.sgtv.model.OnDemandProgram;

/** Title and header image of an on-demand program. */
public final class ProgramUtils {
  private ProgramUtils() {
  }

  /** The movie's or series' title where the program holds one, else the program's name. */
  public static String getTitle(OnDemandProgram program) {
    if (program.movie != null && program.movie.getTitle() != null) {
      return program.movie.getTitle();
    }
    if (program.serie != null && program.serie.getTitle() != null) {
      return program.serie.getTitle();
    }
    return program.name;
  }

  /** The program's first backdrop at the given width, or null when it has none. */
  public static String getImageUrl(OnDemandProgram program, int width) {
    if (program.backdropsCount <= 0) {
      return null;
    }
    if (program.backdropsId != null) {
      return new ChannelUrls(program.backdropsId, 10, 1).build(width);
    }
    if (program.onDemandContentId != null) {
      return new ChannelUrls(program.onDemandContentId, 12, 1).build(width);
    }
    return null;
  }
}
