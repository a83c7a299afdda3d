package music.player.ruansong.musicliuba.playlist;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;

import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

/**
 * Dialog for renaming a playlist. The "id" is the playlist's current name; it prefills the input
 * and selects the row to update.
 */
public class RenamePlaylistDialog extends DialogFragment {

    @NonNull
    public static RenamePlaylistDialog create(String id) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle args = new Bundle();
        args.putString("playlist_id", id);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String id = getArguments().getString("playlist_id");
        return new MaterialDialog.Builder(getActivity())
                .title("Rename playlist")
                .positiveText("Rename")
                .negativeText(android.R.string.cancel)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input("C_Playlist name", id, false, (dialog, input) -> {
                    // Input is trimmed, and blank input leaves the playlist unchanged. Passing
                    // false to input() also keeps the positive button disabled while the field is
                    // empty.
                    String name = input.toString().trim();
                    if (!name.isEmpty()) {
                        String id1 = getArguments().getString("playlist_id");
                        C_D_MyDbFunctions.getInstance(getActivity()).rename(id1,name);
                    }
                })
                .build();
    }
}
