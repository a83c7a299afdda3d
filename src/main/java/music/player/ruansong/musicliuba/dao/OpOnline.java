/*
 * AbstractOp subclass built from the settings store and editor it is given.
 */
package music.player.ruansong.musicliuba.dao;

import android.content.SharedPreferences;

public class OpOnline extends AbstractOp {

    public OpOnline(SharedPreferences settings, SharedPreferences.Editor editor) {
        super(settings, editor);
    }
    
}
