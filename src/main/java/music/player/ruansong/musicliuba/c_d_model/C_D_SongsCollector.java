/*
 * Holds one static song list shared across the app, read by position. setSongsList installs the
 * caller's list object itself, so later changes made by either side are seen by both. getSong
 * throws for an index outside 0 to size()-1.
 */
package music.player.ruansong.musicliuba.c_d_model;

import java.util.ArrayList;

public class C_D_SongsCollector {
    private static ArrayList<C_D_Song> mySongs = new ArrayList<>();

    public static C_D_Song getSong(int i){
        return mySongs.get(i);
    }

    public static void addSong(C_D_Song song){
        mySongs.add(song);
    }

    public static void clear(){
        mySongs.clear();
    }

    public static void removeSong(C_D_Song song){
        mySongs.remove(song);
    }

    public static int size(){
        return mySongs.size();
    }

    public static void setSongsList(ArrayList<C_D_Song> collectionSongs){
        C_D_SongsCollector.mySongs = collectionSongs;
    }
}
