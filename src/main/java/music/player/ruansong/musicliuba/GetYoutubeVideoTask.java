package music.player.ruansong.musicliuba;

import com.github.kiulian.downloader.YoutubeDownloader;
import com.github.kiulian.downloader.downloader.request.RequestVideoInfo;
import com.github.kiulian.downloader.downloader.response.Response;
import com.github.kiulian.downloader.model.videos.VideoInfo;

import music.player.ruansong.musicliuba.c_d_youtube.C_D_AsyncTaskParallel;

/**
 * Reads a video's formats with the YouTube downloader and hands them to the listener on the main
 * thread.
 */
public class GetYoutubeVideoTask extends C_D_AsyncTaskParallel<Void, Void, VideoInfo> {
    private final String videoId;
    private final GetYoutubeListener listener;
    private String error;

    public GetYoutubeVideoTask(String videoId, GetYoutubeListener listener) {
        this.videoId = videoId;
        this.listener = listener;
    }

    @Override
    protected VideoInfo doInBackground(Void... voids) {
        Response<VideoInfo> response = new YoutubeDownloader().getVideoInfo(new RequestVideoInfo(videoId));
        if (response.ok()) {
            return response.data();
        }
        error = String.valueOf(response.error().getMessage());
        return null;
    }

    @Override
    protected void onPostExecute(VideoInfo videoInfo) {
        if (videoInfo != null) {
            listener.onGet(videoInfo);
        } else {
            listener.onError(error);
        }
    }
}
