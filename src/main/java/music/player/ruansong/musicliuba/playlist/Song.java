/*
 * Immutable song record that playlists store and that can be passed between Android components as
 * a Parcelable. Both public constructors go through the private one. The id form sets the album to
 * the empty string, and the album form sets the id to -1. writeToParcel and CREATOR must keep the
 * same field order (id, title, artist, data, album), because the parcel is read back by position
 * and not by name.
 */
package music.player.ruansong.musicliuba.playlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song as the playlists store it: title, artist and the file path.
 */
public class Song implements Parcelable {
    public final long id;
    public final String title;
    public final String artistName;
    public final String data;
    public final String albumName;

    public Song(String title, String artistName, String data, long id) {
        this(id, title, artistName, data, "");
    }

    public Song(String title, String artistName, String data, String albumName) {
        this(-1, title, artistName, data, albumName);
    }

    private Song(long id, String title, String artistName, String data, String albumName) {
        this.id = id;
        this.title = title;
        this.artistName = artistName;
        this.data = data;
        this.albumName = albumName;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artistName);
        dest.writeString(data);
        dest.writeString(albumName);
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, which matches the write order, so each read
            // lands in the field it was written from.
            return new Song(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
