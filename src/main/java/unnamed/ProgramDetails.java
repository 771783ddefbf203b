package unnamed;

import java.util.Date;

/**
 * What a program and an incoming airing of it both tell: a reminder is made from either.
 */
public interface ProgramDetails {
    int id();

    String title();

    String episodeTitle();

    Integer seasonNumber();

    Integer episodeNumber();

    Integer baseProgramId();

    Date startDate();

    Date endDate();

    Integer duration();
}
