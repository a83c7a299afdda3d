/* Stand-in for the kiulian YouTube downloader: see YoutubeDownloader. */
package com.github.kiulian.downloader.model.videos.formats;

public class AudioFormat {
    private final String url;

    public AudioFormat(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
