/* Stand-in for NewPipe Extractor: see StreamingService. */
package org.schabi.newpipe.extractor.stream;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.StreamingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StreamInfo {
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException {
        String id = Uri.parse(url).getQueryParameter("v");
        try {
            JSONObject body = new JSONObject(StreamingService.fetch("/youtube/streams?id=" + Uri.encode(id)));
            StreamInfo info = new StreamInfo();
            JSONArray audio = body.getJSONArray("audioStreams");
            for (int i = 0; i < audio.length(); i++) {
                info.audioStreams.add(new AudioStream(audio.getJSONObject(i).getString("url"), audio.getJSONObject(i).getInt("bitrate")));
            }
            JSONArray video = body.getJSONArray("videoStreams");
            for (int i = 0; i < video.length(); i++) {
                info.videoStreams.add(new VideoStream(video.getJSONObject(i).getString("url")));
            }
            return info;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
