/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor.stream;

/**
 * Keeps only a content URL and bitrate; the library class carries more.
 */
public class AudioStream {
    private final String content;
    private final int averageBitrate;

    public AudioStream(String content, int averageBitrate) {
        this.content = content;
        this.averageBitrate = averageBitrate;
    }

    public String getContent() {
        return content;
    }

    public int getAverageBitrate() {
        return averageBitrate;
    }
}
