/*
 * Lets the user rename a playlist and applies the new name to both the playlist row and its song
 * rows through C_D_MyDbFunctions.
 */
package music.player.ruansong.musicliuba.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

/**
 * Dialog for renaming a playlist. The playlist's current name prefills the input and selects the
 * row to update.
 */
public class RenamePlaylistDialog extends DialogFragment {

    @NonNull
    public static RenamePlaylistDialog create(String playlistName) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle args = new Bundle();
        // The value kept under the "playlist_id" key is the playlist's name, which rename later
        // matches against.
        args.putString("playlist_id", playlistName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String playlistName = getArguments().getString("playlist_id");
        return new MaterialDialog.Builder(getActivity())
                .title("Rename playlist")
                .positiveText("Rename")
                .negativeText(android.R.string.cancel)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input("C_Playlist name", playlistName, false, (dialog, input) -> {
                    String name = input.toString().trim();
                    if (!name.isEmpty()) {
                        C_D_MyDbFunctions.getInstance(getActivity()).rename(playlistName,name);
                    }
                })
                .build();
    }
}
