package music.player.ruansong.musicliuba.c_d_youtube;

public interface C_D_GetDesiredStreamListener {
    void onGetDesiredStream(C_d_StreamMetaData streamMetaData);

    void onGetDesiredStreamError(String error);
}
