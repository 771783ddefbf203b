package unnamed;

import java.io.Serializable;

/**
 * The contest that a meme event runs: its logo, its description (HTML) and its rules.
 */
public class MemeContest implements Serializable {
    public String logoUrl;
    public String programDescription;
    public String rulesUrl;
}
