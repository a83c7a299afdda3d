/*
 * Keeps a static play history where a replayed song moves to the end, so it appears once, in order
 * of last play.
 */
package music.player.ruansong.musicliuba.c_d_model;

import java.util.ArrayList;
import java.util.List;

public class C_D_PlayHistory {
    private static List<C_D_Song> songs = new ArrayList<>();
    public static void addSong(C_D_Song song){
        if (songs.contains(song)) songs.remove(song);
        songs.add(song);
    }
}
