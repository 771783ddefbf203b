package unnamed;

import java.util.Map;

/**
 * Wikipedia's answer to an extracts query: the pages found, by page id, with their intro text.
 */
public class WikiResult {
    public Query query;

    public static class Query {
        public Map<String, Page> pages;
    }

    public static class Page {
        public long pageid;
        public String title;
        public String extract;
    }
}
