/*
 * Dialog fragment that lists every stored playlist under a leading "New playlist..." entry and
 * adds its songs to the playlist picked. The songs travel in the arguments bundle as a parcelable
 * list under "songs", so they survive fragment recreation. Picking entry 0 hands the same songs to
 * C_CreatePlaylistDialog instead.
 */
package music.player.ruansong.musicliuba.playlist;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class C_AddToPlaylistDialog extends DialogFragment {
    @NonNull
    public static C_AddToPlaylistDialog create(Song song) {
        List<Song> songs = new ArrayList<>();
        songs.add(song);
        return create(songs);
    }

    @NonNull
    public static C_AddToPlaylistDialog create(List<Song> song) {
        C_AddToPlaylistDialog dialog = new C_AddToPlaylistDialog();
        Bundle args = new Bundle();
        // Copied into an ArrayList because the bundle API needs that type.
        args.putParcelableArrayList("songs", new ArrayList<>(song));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<C_Playlist> playlists = C_D_MyDbFunctions.getInstance(getActivity()).getAllPlaylists();
        // One extra slot for the new-playlist entry; with 3 playlists, items has length 4 and
        // items[2] holds playlists.get(1).
        CharSequence[] items =new CharSequence[playlists.size()+1];
        items[0]="New playlist...";
        for (int i=1;i<items.length;i++){
            items[i]=playlists.get(i-1).name;
        }
        return new MaterialDialog.Builder(getActivity()).title("Add to playlist").items(items).itemsCallback(
                (dialog, view, which, text) -> {
                    ArrayList<Song> songs = getArguments().getParcelableArrayList("songs");
                    // With no song list in the arguments the tap does nothing, and the dialog is
                    // not dismissed.
                    if (songs == null) return;
                    if (which == 0) {
                        dialog.dismiss();
                        C_CreatePlaylistDialog.create(songs).show(getActivity().getSupportFragmentManager(), "ADD_TO_PLAYLIST");
                    } else {
                        dialog.dismiss();
                        for (Song song : songs) {
                            // which - 1 maps the tapped row back to the playlist list that was
                            // captured when the dialog was built.
                            C_D_MyDbFunctions.getInstance(getContext()).addToPlaylist(song, playlists.get(which - 1).name);
                        }
                    }
                }).build();
    }
}
