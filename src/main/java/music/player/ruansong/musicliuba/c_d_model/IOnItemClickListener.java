/*
 * Callback that passes a clicked item's URL to its listener.
 */
package music.player.ruansong.musicliuba.c_d_model;

public interface IOnItemClickListener {
    void onItemClick(String url);

}
