/*
 * Decodes Base64 text into a String using the platform default charset, and returns an empty
 * string for null or empty input.
 */
package music.player.ruansong.musicliuba.encrypt.encode;

import music.player.ruansong.musicliuba.encrypt.base.Base64;
import music.player.ruansong.musicliuba.encrypt.base.TextUtils;

public class Base64Util {

    public static String base64DecodedStr(String  str){
        if (!TextUtils.isEmpty(str)){
            return new String(Base64.decode(str,0));
        }
        return "";
    }
}
