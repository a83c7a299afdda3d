/*
 * Dialog fragment that asks for a new playlist name, creates the playlist, and adds to it any
 * songs from its arguments. All three create overloads funnel into the list version, so the bundle
 * always holds a "songs" list, which is empty when no song was given. Names are matched exactly
 * after trimming, and a name that is already taken only produces a toast.
 */
package music.player.ruansong.musicliuba.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.musicdownload.ffopmnh.R;

import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class C_CreatePlaylistDialog extends DialogFragment {
    @NonNull
    public static C_CreatePlaylistDialog create() {
        // The cast selects the Song overload; a null song yields an empty list.
        return create((Song) null);
    }

    @NonNull
    public static C_CreatePlaylistDialog create(@Nullable Song song) {
        List<Song> songs = new ArrayList<>();
        if (song != null) songs.add(song);
        return create(songs);
    }

    @NonNull
    public static C_CreatePlaylistDialog create(List<Song> songs) {
        C_CreatePlaylistDialog dialog = new C_CreatePlaylistDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("songs", new ArrayList<>(songs));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The input flags ask the keyboard to capitalise each word.
        return new MaterialDialog.Builder(getActivity()).title("New playlist").positiveText("Create").negativeText(android.R.string.cancel).inputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS).input(
                R.string.playlist_name_empty, 0, false, (dialog, input) -> {
                    // The callback can run after the fragment has detached, and without an
                    // activity there is no context for the database or the toast.
                    if (getActivity() == null) return;
                    // Trimming makes " Rock " and "Rock" the same name; an all-space name becomes
                    // empty and nothing is created.
                    String name = input.toString().trim();
                    if (!name.isEmpty()) {
                        C_D_MyDbFunctions manager = C_D_MyDbFunctions.getInstance(getActivity());
                        // An existing name only shows a toast, and the songs are not added to that
                        // existing playlist.
                        if (!manager.isPlaylistExist(name)) {
                            manager.addPlaylist(name);
                            List<Song> songs = getArguments().getParcelableArrayList("songs");
                            if (songs != null) {
                                for (Song song : songs) {
                                    manager.addToPlaylist(song, name);
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.playlist_exists, name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build();
    }
}
