package music.player.ruansong.musicliuba.c_d_youtube;

import android.net.Uri;

/**
 * The chosen stream of a video.
 */
public class C_d_StreamMetaData {
    private final Uri uri;

    public C_d_StreamMetaData(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
