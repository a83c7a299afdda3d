package music.player.ruansong.musicliuba.c_d_youtube;

import android.net.Uri;

import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Reads a video's streams with NewPipe's StreamInfo and hands on the audio stream with the highest
 * bitrate, or the first video stream when a video is asked for.
 */
public class C_D_GetVideoStreamTask extends C_D_AsyncTaskParallel<Void, Void, String> {
    private final String videoId;
    private final C_D_GetDesiredStreamListener listener;
    private final boolean isVideo;
    private String error;

    public C_D_GetVideoStreamTask(String videoId, C_D_GetDesiredStreamListener listener, boolean isVideo) {
        this.videoId = videoId;
        this.listener = listener;
        this.isVideo = isVideo;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            StreamInfo info = StreamInfo.getInfo(ServiceList.YouTube, "https://www.youtube.com/watch?v=" + videoId);
            if (isVideo) {
                if (!info.getVideoStreams().isEmpty()) {
                    return info.getVideoStreams().get(0).getContent();
                }
            } else {
                AudioStream best = null;
                for (AudioStream stream : info.getAudioStreams()) {
                    if (best == null || stream.getAverageBitrate() > best.getAverageBitrate()) {
                        best = stream;
                    }
                }
                if (best != null) {
                    return best.getContent();
                }
            }
            error = "No stream found";
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String url) {
        if (url != null) {
            listener.onGetDesiredStream(new C_d_StreamMetaData(Uri.parse(url)));
        } else {
            listener.onGetDesiredStreamError(error);
        }
    }
}
