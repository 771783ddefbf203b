package unnamed;

import java.util.List;

/**
 * YouTube's answer to a video search: the ids and snippets of the videos found.
 */
public class YouTubeSearchResult {
    public List<Item> items;

    public static class Item {
        public Id id;
        public YouTubeVideoResult.Snippet snippet;
    }

    public static class Id {
        public String videoId;
    }
}
