/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor.stream;

public class VideoStream {
    private final String content;

    public VideoStream(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
