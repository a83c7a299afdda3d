package music.player.ruansong.musicliuba.c_d_youtube;

import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;

/**
 * A paged video search: init, setQuery, then getNextVideos for each next page.
 */
public interface C_D_GetYouTubeVideos {
    void init();

    void setQuery(String query);

    /**
     * The next page of results; empty, never null, when nothing more can be had.
     */
    List<C_D_Song> getNextVideos();
}
