/* Stand-in for the kiulian YouTube downloader: see YoutubeDownloader. */
package com.github.kiulian.downloader.model.videos;

import com.github.kiulian.downloader.model.videos.formats.AudioFormat;

import java.util.List;

public class VideoInfo {
    private final List<AudioFormat> audioFormats;

    public VideoInfo(List<AudioFormat> audioFormats) {
        this.audioFormats = audioFormats;
    }

    /**
     * Only audio formats are kept; the library's VideoInfo also carries details and video formats.
     */
    public List<AudioFormat> audioFormats() {
        return audioFormats;
    }
}
