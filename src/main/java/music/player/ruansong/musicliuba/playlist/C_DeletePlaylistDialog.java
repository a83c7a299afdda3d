/*
 * Dialog fragment that confirms deletion of the playlists passed in its arguments. On the positive
 * button it deletes each one by name through C_D_MyDbFunctions.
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

public class C_DeletePlaylistDialog extends DialogFragment {
    @NonNull
    public static C_DeletePlaylistDialog create(C_Playlist playlist) {
        List<C_Playlist> playlists = new ArrayList<>();
        playlists.add(playlist);
        return create(playlists);
    }

    @NonNull
    public static C_DeletePlaylistDialog create(List<C_Playlist> playlists) {
        C_DeletePlaylistDialog dialog = new C_DeletePlaylistDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("playlists", new ArrayList<>(playlists));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is read back from the bundle written by create, so a dialog restored after
        // recreation sees the same playlists.
        List<C_Playlist> playlists = getArguments().getParcelableArrayList("playlists");
        int title;
        Spanned content;
        // More than one playlist gets a plural count message. The else branch reads
        // playlists.get(0), so the list must hold at least one entry.
        if (playlists.size() > 1) {
            title = R.string.delete_playlists_dialog_title;
            // The count is passed twice: once to choose the plural form and once as the format
            // argument, so 3 picks the "other" form filled with 3.
            content = Html.fromHtml(getResources().getQuantityString(R.plurals.delete_x_playlists, playlists.size(), playlists.size()));
        } else {
            title = R.string.delete_playlist_dialog_title;
            // Html.fromHtml renders any markup in the string resource around the playlist name.
            content = Html.fromHtml(getString(R.string.delete_playlist_x, playlists.get(0).name));
        }
        return new MaterialDialog.Builder(getActivity()).title(title).content(content).positiveText(R.string.delete_action).negativeText(android.R.string.cancel).onPositive(
                (dialog, which) -> {
                    if (getActivity() == null) return;
                    C_D_MyDbFunctions manager = C_D_MyDbFunctions.getInstance(getActivity());
                    for (C_Playlist playlist : playlists) {
                        // Deletion is keyed by name, not by id.
                        manager.deletePlaylist(playlist.name);
                    }
                }).build();
    }
}
