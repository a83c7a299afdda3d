/*
 * Callback pair C_D_MyDownloadFragment implements: onClick plays a song, onDelete opens its menu.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;

public interface C_D_OnClickItem {
    void onClick(C_D_Song song, int position);

    void onDelete(C_D_Song song);
}
