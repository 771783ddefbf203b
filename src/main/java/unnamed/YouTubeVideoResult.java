package unnamed;

import java.util.List;

/**
 * YouTube's answer to a videos query: each video's snippet, statistics and duration.
 */
public class YouTubeVideoResult {
    public List<Video> items;

    public static class Video {
        public String id;
        public Snippet snippet;
        public Statistics statistics;
        public ContentDetails contentDetails;
    }

    public static class Snippet {
        public String title;
        public String description;
        public String channelTitle;
        public String publishedAt;
        public Thumbnails thumbnails;
    }

    public static class Thumbnails {
        public Thumbnail medium;
        public Thumbnail high;
    }

    public static class Thumbnail {
        public String url;
    }

    public static class Statistics {
        public String viewCount;
    }

    public static class ContentDetails {
        public String duration;
    }
}
