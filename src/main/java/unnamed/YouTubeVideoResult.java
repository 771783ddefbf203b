/*
 * Gson model of a YouTube videos response: a list of YouTubeVideo items, whose snippet, statistics
 * and content details are the nested classes here. YouTubeSearchResult reuses Snippet.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * YouTube's answer to a videos query: each video's snippet, statistics and duration.
 */
public class YouTubeVideoResult {
    public List<YouTubeVideo> items;

    public static class Snippet {
        public String title;
        public String description;
        public String channelTitle;
        public String publishedAt;
        public Thumbnails thumbnails;

        public String getTitle() { return title; }
        public Thumbnails getThumbnails() { return thumbnails; }
    }

    public static class Thumbnails {
        /**
         * default is a Java keyword, so the JSON field maps to defaultSize and is read through
         * getDefault.
         */
        @SerializedName("default")
        public Thumbnail defaultSize;
        public Thumbnail medium;
        public Thumbnail high;

        public Thumbnail getDefault() { return defaultSize; }
    }

    public static class Thumbnail {
        public String url;

        public String getUrl() { return url; }
    }

    public static class Statistics {
        /**
         * View counts and durations stay the strings the API sends; nothing here converts them.
         */
        public String viewCount;

        public String getViewCount() { return viewCount; }
    }

    public static class ContentDetails {
        public String duration;

        public String getDuration() { return duration; }
    }
}
