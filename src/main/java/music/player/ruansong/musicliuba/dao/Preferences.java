/*
 * Process-wide singleton over its own preference file, holding a feed index, an index and a
 * first-run flag. Each put stages its value on the shared editor and calls save(). Each get reads
 * the store and falls back to a default.
 */
package music.player.ruansong.musicliuba.dao;

import android.content.Context;

public class Preferences extends AbstractPreference {
    private static volatile Preferences INSTANCE;

    private void initOps() {
        new OpSetting(mSettings, mEditor);
        new OpOnline(mSettings, mEditor);
    }
    private Preferences(Context context) {
        super(context);
        initOps();
    }

    /**
     * Double-checked locking on the volatile field builds one instance, so only the first caller's
     * context is used.
     */
    public static Preferences getIns(Context context) {
        if (INSTANCE == null) {
            synchronized (Preferences.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Preferences(context);
                }
            }
        }
        return INSTANCE;
    }

    private static final String KEEY_FEED_INDEX = "key_feed_index";
    public void putFeedIndex(int index) {
        mEditor.putInt(KEEY_FEED_INDEX, index);
        save();
    }


    private static final String KEEY_INDEX = "key_index";
    public int getIndex() {
        // Returns 0 when no index has been stored yet.
        return mSettings.getInt(KEEY_INDEX, 0);
    }

    public void putIndex(int index) {
        mEditor.putInt(KEEY_INDEX, index);
        save();
    }

    public int getFeedIndex() {
        return mSettings.getInt(KEEY_FEED_INDEX, 0);
    }

    private static final String KEEY_IS_FIRST = "key_is_first";
    public void putIsFirst(boolean is) {
        mEditor.putBoolean(KEEY_IS_FIRST, is);
        save();
    }

    public boolean getIsFirst() {
        // Defaults to true, so a fresh install reads as a first run until false is stored.
        return mSettings.getBoolean(KEEY_IS_FIRST, true);
    }
}
