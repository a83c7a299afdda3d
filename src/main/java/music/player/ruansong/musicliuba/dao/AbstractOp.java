/*
 * Abstract base whose constructor takes a SharedPreferences store and its editor.
 */
package music.player.ruansong.musicliuba.dao;

import android.content.SharedPreferences;

public abstract class AbstractOp {

    public AbstractOp(SharedPreferences settings, SharedPreferences.Editor editor) {
    }
}
