/*
 * Immutable id-and-name pair for a playlist. It is Parcelable so dialogs can carry lists of
 * playlists in their argument bundles.
 */
package music.player.ruansong.musicliuba.playlist;

import android.os.Parcel;
import android.os.Parcelable;

public class C_Playlist implements Parcelable {

    public final int id;
    public final String name;

    public C_Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Gives id -1 and an empty name.
     */
    public C_Playlist() {
        this.id = -1;
        this.name = "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        C_Playlist playlist = (C_Playlist) o;

        if (id != playlist.id) return false;
        // Equal only when both id and name match; a null name, possible after reading a null
        // string from a Parcel, equals only another null name.
        return name != null ? name.equals(playlist.name) : playlist.name == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        // Combines the same two fields that equals compares, so equal playlists hash alike.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "C_Playlist{" + "id=" + id + ", name='" + name + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, id then name, must match the read order in the Parcel constructor.
        dest.writeInt(id);
        dest.writeString(name);
    }

    protected C_Playlist(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * A Parcelable needs this CREATOR so bundles can rebuild playlists, as getParcelableArrayList
     * does in the dialogs.
     */
    public static final Creator<C_Playlist> CREATOR = new Creator<C_Playlist>() {
        @Override
        public C_Playlist createFromParcel(Parcel source) {
            return new C_Playlist(source);
        }

        @Override
        public C_Playlist[] newArray(int size) {
            return new C_Playlist[size];
        }
    };
}
