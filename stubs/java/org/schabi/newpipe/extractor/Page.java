/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor;

public class Page {
    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
