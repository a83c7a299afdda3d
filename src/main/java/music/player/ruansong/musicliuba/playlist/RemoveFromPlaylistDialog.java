/*
 * Confirmation dialog that deletes one or more songs from a named playlist. The songs and playlist
 * name travel through the fragment arguments, so they survive the dialog being recreated, and the
 * delete runs only when the positive button is pressed.
 */
package music.player.ruansong.musicliuba.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.musicdownload.ffopmnh.R;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class RemoveFromPlaylistDialog extends DialogFragment {

    @NonNull
    public static RemoveFromPlaylistDialog create(Song song, String playlistName) {
        List<Song> list = new ArrayList<>();
        list.add(song);
        return create(list, playlistName);
    }

    @NonNull
    public static RemoveFromPlaylistDialog create(List<Song> songs, String playlistName) {
        RemoveFromPlaylistDialog dialog = new RemoveFromPlaylistDialog();
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle stores parcelable lists only as ArrayList.
        args.putParcelableArrayList("songs", new ArrayList<>(songs));
        args.putString("playlist_name", playlistName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Song> songs = getArguments().getParcelableArrayList("songs");
        String playlistName = getArguments().getString("playlist_name");
        int title;
        Spanned message;

        // More than one song uses the plural text with the count, e.g. three songs give quantity
        // 3; otherwise the first song's title names it, so the list must hold at least one song.
        if (songs.size() > 1) {
            title = R.string.remove_songs_from_playlist_title;
            String messageStr = getResources().getQuantityString(R.plurals.remove_x_songs_from_playlist, songs.size(), songs.size());
            message = Html.fromHtml(messageStr);
        } else {
            title = R.string.remove_song_from_playlist_title;
            String messageStr = getString(R.string.remove_song_x_from_playlist, songs.get(0).title);
            message = Html.fromHtml(messageStr);
        }

        return new MaterialDialog.Builder(getActivity())
                .title(title)
                .content(message)
                .positiveText(R.string.remove_action)
                .negativeText(android.R.string.cancel)
                .onPositive((materialDialog, dialogAction) -> {
                    if (getActivity() != null) {
                        for (Song song : songs) {
                            // Each removal deletes by title within the playlist and fires the
                            // database listener once per song.
                            C_D_MyDbFunctions.getInstance(getActivity()).remove(song,playlistName);
                        }
                    }
                })
                .build();
    }
}
