package music.player.ruansong.musicliuba.c_d_fragments;

import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_utils.Constants;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_AsyncTaskParallel;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_GetYouTubeVideos;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_NewPipeVideoBySearch;

public class C_D_YTFragment extends C_D_BaseMusicFragment {
    private C_D_GetYouTubeVideos getYouTubeVideos;

    @Override
    public void searchMusic(String search) {
        super.searchMusic(search);
        // Dropping the searcher makes the next getList build a fresh one for the new keywords, and
        // drops a batch still loading for the old ones.
        getYouTubeVideos = null;
        if (Constants.isMatch(search)) {
            getList();
        } else {
            loadingError();
        }
    }

    @Override
    public void onLoadMore(String search) {
        // The existing searcher is reused, so getNextVideos continues after the results already
        // loaded.
        getList();
    }

    private void getList() {
        loading();
        try {
            // The searcher is created, initialised and given the query only once per search. An
            // init failure shows the error state.
            if (getYouTubeVideos == null) {
                getYouTubeVideos = new C_D_NewPipeVideoBySearch();
                getYouTubeVideos.init();
                getYouTubeVideos.setQuery(keywords);
            }
            new GetYoutubeMusic(getYouTubeVideos).executeInParallel();
        } catch (Exception e) {
            loadingError();
        }
    }

    public class GetYoutubeMusic extends C_D_AsyncTaskParallel<Void, Void, List<C_D_Song>> {
        private C_D_GetYouTubeVideos getYouTubeVideo;

        public GetYoutubeMusic(C_D_GetYouTubeVideos getYouTubeVideo) {
            this.getYouTubeVideo = getYouTubeVideo;
        }

        @Override
        protected List<C_D_Song> doInBackground(Void... voids) {
            // A task cancelled before it starts returns null without fetching.
            if (isCancelled()) {
                return null;
            }
            List<C_D_Song> items = getYouTubeVideo.getNextVideos();
            for (int i = 0; i < items.size(); i++) {
                C_D_Song song = items.get(i);
                song.setPlatform(C_D_Song.Platform.YT);
                song.setType(C_D_Song.Type.ONLINE);
            }
            try {
                // Adapter updates are posted to the UI thread. If the fragment is detached, the
                // update is dropped silently.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A batch for an earlier search is dropped. Songs are appended without
                        // clearing, on the UI thread that the adapter reads them on, so each call
                        // adds the next batch after the current list.
                        if (getYouTubeVideo != getYouTubeVideos) {
                            return;
                        }
                        dismissDialog();
                        songs.addAll(items);
                        adapter.setDatas(songs);
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
            }
            return items;
        }

    }

}
