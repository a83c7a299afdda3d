/*
 * Reports whether a string is null or has length zero.
 */
package music.player.ruansong.musicliuba.encrypt.base;

public class TextUtils {
    public static boolean isEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }
}
