/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

/**
 * Uploader name is fixed by the constructor, with no setter as the library has.
 */
public class StreamInfoItem extends InfoItem {
    private final String uploaderName;

    public StreamInfoItem(String url, String name, String thumbnailUrl, String uploaderName) {
        super(url, name, thumbnailUrl);
        this.uploaderName = uploaderName;
    }

    public String getUploaderName() {
        return uploaderName;
    }
}
