package music.player.ruansong.musicliuba;

import com.github.kiulian.downloader.model.videos.VideoInfo;

public interface GetYoutubeListener {
    void onGet(VideoInfo videoInfo);

    void onError(String error);
}
