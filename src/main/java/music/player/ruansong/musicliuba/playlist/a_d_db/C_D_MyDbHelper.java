/*
 * Creates the SQLite schema for playlists: SONGS stores each entry's title, artist, file path and
 * owning playlist name, and PLAYLIST stores names with an autoincrement id.
 */
package music.player.ruansong.musicliuba.playlist.a_d_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class C_D_MyDbHelper extends SQLiteOpenHelper {

    private Context mContext;
    public C_D_MyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
        mContext=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table SONGS (" + "id integer primary key autoincrement, " + "title text, "
                + "artist text, " + "dataPath text, " + "playlist text" + ")");
        db.execSQL("create table PLAYLIST (" + "id integer primary key autoincrement, " + "name text)");
    }
    /**
     * Empty at version 1, so a version bump would keep the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
