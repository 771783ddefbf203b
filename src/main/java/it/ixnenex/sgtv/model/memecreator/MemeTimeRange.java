/*
 * Immutable, serializable pair of start and end strings, set only by the constructor.
 */
package it.ixnenex.sgtv.model.memecreator;

import java.io.Serializable;

public class MemeTimeRange implements Serializable{
    public final String start;
    public final String end;

    public MemeTimeRange(String start, String end) {
        this.start = start;
        this.end = end;
    }
}
