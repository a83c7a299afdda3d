/*
 * Single shared access point to the playlist database: one instance opens the writable SQLite
 * database once and serves every playlist and song query and change. Playlists live in PLAYLIST
 * and songs in SONGS, linked only by the playlist name text, so rename and delete touch both
 * tables. Writes that alter the visible data call the one static listener so the registered screen
 * can reload; addToPlaylist does not.
 */
package music.player.ruansong.musicliuba.playlist.a_d_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.playlist.C_Playlist;
import music.player.ruansong.musicliuba.playlist.Song;

public class C_D_MyDbFunctions {
    private SQLiteDatabase db;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile C_D_MyDbFunctions myDbFunctions;
    /**
     * Only one listener is kept; a later setListener replaces the earlier one.
     */
    private static PlaylistListener listener;
    private WeakReference<Context> weakReference;

    private C_D_MyDbFunctions(Context context){
        weakReference=new WeakReference<>(context);
        C_D_MyDbHelper myDbHelper=new C_D_MyDbHelper(weakReference.get(),"Mung_Music",null,1);
        db=myDbHelper.getWritableDatabase();
    }
    /**
     * The context is used only on the first call, when the database is opened; later calls return
     * the same instance whatever context they pass.
     */
    public static C_D_MyDbFunctions getInstance(Context context){
        if (myDbFunctions==null){
            synchronized (C_D_MyDbFunctions.class){
                if (myDbFunctions==null){
                    myDbFunctions=new C_D_MyDbFunctions(context);
                }
            }
        }return myDbFunctions;
    }
    public static void setListener(PlaylistListener listener){
        C_D_MyDbFunctions.listener=listener;
    }
    public interface PlaylistListener{
        void change();
    }
    public List<C_Playlist> getAllPlaylists(){
        List<C_Playlist>list=new ArrayList<>();
        try {
            if (db!=null){
                Cursor cursor=db.query("PLAYLIST",null,null,null,null,null,null);
                if (cursor.moveToFirst()){
                    do {
                        // Column 0 is id, the first column of the PLAYLIST table.
                        int id=cursor.getInt(0);
                        String name=cursor.getString(cursor.getColumnIndex("name"));
                        list.add(new C_Playlist(id,name));
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    public boolean isPlaylistExist(String name){
        try {
            if (db!=null){
                // Any exception, or a missing database, is reported as the playlist not existing.
                Cursor cursor=db.query("PLAYLIST",null,"name=?",new String[]{name},null,null,null);
                if (cursor.moveToFirst()){
                    do {
                        String myName=cursor.getString(cursor.getColumnIndex("name"));
                        if (myName.equals(name)){
                            cursor.close();
                            return true;
                        }
                    }while (cursor.moveToNext());
                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Duplicate names are not rejected here; the result is true whenever the database is open and
     * no exception was thrown.
     */
    public Boolean addPlaylist(String name){
        boolean state=false;
        try {
            if(db!=null){
                ContentValues values=new ContentValues();
                values.put("name",name);
                db.insert("PLAYLIST",null,values);
                if (listener!=null){
                    listener.change();
                }
                state=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return state;
    }
    /**
     * Removes the playlist row and every song row carrying its name; a null or empty name does
     * nothing and returns false, and a caught exception also leaves the result false.
     */
    public boolean deletePlaylist(String name){
        boolean state=false;
        try {
            if (!TextUtils.isEmpty(name)&&db!=null){
                db.delete("PLAYLIST","name=?",new String[]{name});
                db.delete("SONGS","playlist=?",new String[]{name});
                if (listener!=null){
                    listener.change();
                }
                state=true;
            }
        }catch (Exception e){

        }
        return state;
    }

    /**
     * Each call adds a new SONGS row, so adding the same song twice stores it twice; no listener
     * is notified.
     */
    public void addToPlaylist(Song song,String playlist){
        if (song!=null&&db!=null){
            ContentValues values=new ContentValues();
            values.put("title",song.getTitle());
            values.put("artist",song.artistName);
            values.put("dataPath",song.data);
            values.put("playlist",playlist);
            db.insert("SONGS",null,values);
        }
    }
    public List<Song>getPlaylistSongs(String playlist){
        List<Song>list=new ArrayList<>();
        if (db!=null){
            Cursor cursor=db.query("SONGS",null,"playlist =?",new String[]{playlist},null,null,null);
            if (cursor.moveToFirst()){
                do {
                    String title=cursor.getString(cursor.getColumnIndex("title"));
                    String artist=cursor.getString(cursor.getColumnIndex("artist"));
                    String path=cursor.getString(cursor.getColumnIndex("dataPath"));
                    String songPlaylist=cursor.getString(cursor.getColumnIndex("playlist"));
                    Song song=new Song(title,artist,path,"");
                    // Rows are kept only when the stored name equals the requested one exactly.
                    if (songPlaylist.equals(playlist)){
                        list.add(song);
                    }
                }while (cursor.moveToNext());

            }
            cursor.close();
        }
        return list;
    }
    /**
     * Both tables are updated so songs follow the playlist to its new name; if the new name
     * already belongs to another playlist, their songs merge under it.
     */
    public void rename(String previous,String after){
        ContentValues values=new ContentValues();
        values.put("name",after);
        db.update("PLAYLIST",values,"name=?",new String[]{previous});
        ContentValues songValues=new ContentValues();
        songValues.put("playlist",after);
        db.update("SONGS",songValues,"playlist=?",new String[]{previous});
        if (listener!=null){
            listener.change();
        }
    }

    public void remove(Song song, String playlist)
    {
        if(song!=null && db!=null)
        {
            // Matches by title, so every song in this playlist with the same title is removed, not
            // only the one passed in.
            db.delete("SONGS","title=? and playlist=?",new String[]{song.getTitle(),playlist});
            if (listener!=null){
                listener.change();
            }
        }
    }


}
