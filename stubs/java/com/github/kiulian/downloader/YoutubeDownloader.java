/*
 * Stand-in for the kiulian YouTube downloader (com.github.kiulian.downloader), which is not served
 * here: only the members the app calls. Instead of YouTube it asks the stand-in server's
 * /youtube/streams endpoint at the host named by the system property music.api.host.
 */
package com.github.kiulian.downloader;

import com.github.kiulian.downloader.downloader.request.RequestVideoInfo;
import com.github.kiulian.downloader.downloader.response.Response;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class YoutubeDownloader {

    public Response<VideoInfo> getVideoInfo(RequestVideoInfo request) {
        try {
            String host = System.getProperty("music.api.host");
            if (host == null || host.isEmpty()) {
                throw new IOException("music.api.host is not set");
            }
            URL url = new URL("http://" + host + "/youtube/streams?id=" + URLEncoder.encode(request.getVideoId(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                if (connection.getResponseCode() != 200) {
                    throw new IOException("Video unavailable: HTTP " + connection.getResponseCode());
                }
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                JSONArray audio = new JSONObject(body).getJSONArray("audioStreams");
                List<AudioFormat> formats = new ArrayList<>();
                for (int i = 0; i < audio.length(); i++) {
                    // Each format carries only its stream URL; the library's AudioFormat also
                    // holds bitrate and other stream details.
                    formats.add(new AudioFormat(audio.getJSONObject(i).getString("url")));
                }
                return Response.from(new VideoInfo(formats));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return Response.error(e);
        }
    }
}
