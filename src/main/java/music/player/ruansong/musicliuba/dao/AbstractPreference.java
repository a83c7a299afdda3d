/*
 * Gives each subclass its own private SharedPreferences file plus one editor created up front.
 * Subclasses stage values on mEditor and then call save() to persist them.
 */
package music.player.ruansong.musicliuba.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public abstract class AbstractPreference {
    protected SharedPreferences mSettings;
    protected SharedPreferences.Editor mEditor;
    @SuppressLint("CommitPrefEdits")
    protected AbstractPreference(Context context) {
        // The file name ends with the concrete subclass's simple name, so two subclasses never
        // share a file.
        this.mSettings = context.getApplicationContext().getSharedPreferences("lib_common_ddd"+getClass().getSimpleName(), Context.MODE_PRIVATE);
        this.mEditor = mSettings.edit();
    }
    protected void save() {
        // apply() writes in the background; commit() is the blocking fallback for releases older
        // than GINGERBREAD.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mEditor.apply();
        } else {
            mEditor.commit();
        }
    }
}
