package music.player.ruansong.musicliuba.encrypt.base;

/**
 * Stand-in for the project's hidden-string codec: by the owner's rule no decoder is written, so
 * decode hands the input's bytes on as they are.
 */
public class Base64 {

    public static byte[] decode(String str, int flags) {
        return str.getBytes();
    }
}
