package music.player.ruansong.musicliuba.c_d_model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song: a search result (ONLINE, resolved per platform) or a file on the device (LOCAL).
 */
public class C_D_Song implements Parcelable {

    public enum Type {LOCAL, ONLINE}

    public enum Platform {JMD, KG, KW, VK, YT, YT2}

    private String id;
    private String title;
    private String artist;
    private String dataPath;
    private String imageUrl;
    private String albumId;
    private Type type = Type.ONLINE;
    private Platform platform;

    public C_D_Song() {
    }

    protected C_D_Song(Parcel in) {
        id = in.readString();
        title = in.readString();
        artist = in.readString();
        dataPath = in.readString();
        imageUrl = in.readString();
        albumId = in.readString();
        type = Type.values()[in.readInt()];
        int p = in.readInt();
        platform = p < 0 ? null : Platform.values()[p];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(dataPath);
        dest.writeString(imageUrl);
        dest.writeString(albumId);
        dest.writeInt(type.ordinal());
        dest.writeInt(platform == null ? -1 : platform.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<C_D_Song> CREATOR = new Creator<C_D_Song>() {
        @Override
        public C_D_Song createFromParcel(Parcel in) {
            return new C_D_Song(in);
        }

        @Override
        public C_D_Song[] newArray(int size) {
            return new C_D_Song[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }
}
