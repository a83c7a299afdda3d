/*
 * Shows a dialog inflated from the remove-ads layout, whose close image dismisses it; no other
 * view in it is wired here.
 */
package music.player.ruansong.musicliuba.c_d_feedback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.musicdownload.ffopmnh.R;

public class RemoveAdDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(R.layout.c_d_dialog_remove_ads, null);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        ImageView close = dialogView.findViewById(R.id.close);
        close.setOnClickListener(view -> dialog.dismiss());
        // Unlike the feedback dialog, cancelable is left at its default, so the back key can also
        // dismiss this one.
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
