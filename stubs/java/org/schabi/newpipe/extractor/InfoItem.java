/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor;

public class InfoItem {
    private final String url;
    private final String name;
    private final String thumbnailUrl;

    /**
     * Unlike NewPipe's InfoItem, no info type or service id is kept.
     */
    public InfoItem(String url, String name, String thumbnailUrl) {
        this.url = url;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
