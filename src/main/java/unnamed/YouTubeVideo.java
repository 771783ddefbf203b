/*
 * One item of a videos query, filled by Gson from JSON fields of the same names; any part is null
 * when the response leaves it out.
 */
package unnamed;

/** One video of YouTube's answer to a videos query (YouTubeVideoResult). */
public class YouTubeVideo {
    public String id;
    public YouTubeVideoResult.Snippet snippet;
    public YouTubeVideoResult.Statistics statistics;
    public YouTubeVideoResult.ContentDetails contentDetails;

    public String getId() { return id; }
    public YouTubeVideoResult.Snippet getSnippet() { return snippet; }
    public YouTubeVideoResult.Statistics getStatistics() { return statistics; }
    public YouTubeVideoResult.ContentDetails getContentDetails() { return contentDetails; }
}
