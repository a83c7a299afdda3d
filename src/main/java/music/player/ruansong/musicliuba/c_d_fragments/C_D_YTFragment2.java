/*
 * Fetches YouTube search results page by page and appends them to the base fragment's song list.
 * searchMusic drops the current source and loads the first page, and onLoadMore loads the next
 * page from the same source. getList builds a C_D_NewPipeVideoBySearch from the base fragment's
 * keywords when there is no source, then runs GetYoutubeMusic in parallel. That task tags each
 * song as YT2 and ONLINE off the UI thread, then hands the page to the UI thread. The field
 * getYouTubeVideos is the only state tying a page to its query.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_utils.Constants;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_AsyncTaskParallel;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_GetYouTubeVideos;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_NewPipeVideoBySearch;

public class C_D_YTFragment2 extends C_D_BaseMusicFragment {

    /**
     * Source for the current query; null means the next getList starts a new search.
     */
    private C_D_GetYouTubeVideos getYouTubeVideos;

    @Override
    public void searchMusic(String key) {
        super.searchMusic(key);
        // Dropping the old source makes getList build a new one for the new keywords instead of
        // paging the previous query, and drops a page still loading for it.
        getYouTubeVideos=null;
        // A key that fails Constants.isMatch shows the error state and sends no request.
        if (!Constants.isMatch(key)){
            loadingError();
            return;
        }
        getList();
    }

    @Override
    public void onLoadMore(String searchKey) {
        getList();
    }

    private void getList(){
        loading();
        try {
            if (getYouTubeVideos==null){
                getYouTubeVideos = new C_D_NewPipeVideoBySearch();
                getYouTubeVideos.init();
                getYouTubeVideos.setQuery(keywords);
            }
            // Each call starts its own task holding the source it was given, so the UI step can
            // tell whether a newer search replaced it.
            new GetYoutubeMusic(getYouTubeVideos)
                    .executeInParallel();
        }catch (Exception e){
            loadingError();
        }
    }

    public class GetYoutubeMusic extends C_D_AsyncTaskParallel<Void, Void, List<C_D_Song>> {
        private C_D_GetYouTubeVideos getYouTubeVideo;

        public GetYoutubeMusic(C_D_GetYouTubeVideos getYouTubeVideo) {
            this.getYouTubeVideo = getYouTubeVideo;
        }

        protected List<C_D_Song> doInBackground(Void... arg0) {
            // A cancelled task returns before fetching anything.
            if (isCancelled()) return null;
            List<C_D_Song> nextVideos = getYouTubeVideo.getNextVideos();
            for (int i=0;i<nextVideos.size();i++){
                C_D_Song song = nextVideos.get(i);
                song.setPlatform(C_D_Song.Platform.YT2);
                song.setType(C_D_Song.Type.ONLINE);
            }
            // If the fragment is detached, getActivity returns null and the catch drops the page
            // silently.
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page for an earlier search is dropped. The shared list changes only
                        // here, on the UI thread that the adapter reads it on.
                        if (getYouTubeVideo != getYouTubeVideos) {
                            return;
                        }
                        dismissDialog();
                        songs.addAll(nextVideos);
                        adapter.setDatas(songs);
                        adapter.notifyDataSetChanged();
                    }
                });
            }catch (Exception e){
            }
            // The songs are returned too, but the list is updated only through the runnable above.
            return nextVideos;
        }
    }

}
