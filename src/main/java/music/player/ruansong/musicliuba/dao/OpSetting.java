/*
 * AbstractOp subclass built from the settings store and editor it is given.
 */
package music.player.ruansong.musicliuba.dao;

import android.content.SharedPreferences;

public class OpSetting extends AbstractOp {

    public OpSetting(SharedPreferences settings, SharedPreferences.Editor editor) {
        super(settings, editor);
    }
}
