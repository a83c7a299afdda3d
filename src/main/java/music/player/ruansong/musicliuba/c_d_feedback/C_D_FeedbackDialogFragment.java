/*
 * Shows a non-cancelable rating dialog built from a custom layout. Its star bar only relabels a
 * text view, and its three exits close both the dialog and the host activity. The rating view's
 * callback and the yes button write a shared-preferences flag through neverShowFeedbackDialog and
 * may pass the package name to C_D_GooglePlayerHelper.goToGooglePlay. The no button counts
 * refusals through Preferences and writes the flag once the count reaches three.
 * isShowFeedbackDialog reads the same file and key, defaulting to true until the flag is written.
 */
package music.player.ruansong.musicliuba.c_d_feedback;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.musicdownload.ffopmnh.R;

import music.player.ruansong.musicliuba.RatingView;
import music.player.ruansong.musicliuba.dao.Preferences;

/**
 *     这是一个dialog的弹出对话框
 *
 */


public class C_D_FeedbackDialogFragment extends DialogFragment {
    private RatingBar ratingBar;
    private RatingView ratingView;

    @NonNull
    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.c_d_dialog_feedback, null);

        TextView likeOrdislike = dialogView.findViewById(R.id.likeOrdislike);



        ratingBar = dialogView.findViewById(R.id.b_rating_bar);
        ratingView= dialogView.findViewById(R.id.rate_view);
        // Thresholds are inclusive and checked in order. For example, 2.0 gives "Disliked it", 3.5
        // fails the first two checks and gives "Like it", and anything above 4.0 gives "Love it".
        ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (ratingBar.getRating() <= 2.0f) {
                likeOrdislike.setText("Disliked it");
            } else if (ratingBar.getRating() <= 3.0f) {
                likeOrdislike.setText("It's OK");
            } else if (ratingBar.getRating() <= 4.0f) {
                likeOrdislike.setText("Like it");
            } else  {
                likeOrdislike.setText("Love it");
            }


        });


        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();



        ImageButton btnYes = dialogView.findViewById(R.id.ok);
        ImageButton btnNo = dialogView.findViewById(R.id.cancel);



        // r comes from RatingView. A value of 3 or more also passes the package name to
        // goToGooglePlay; lower values only close the screens and disable the dialog.
        ratingView.setClick(new RatingView.click() {

            @Override
            public void onClick(int r) {

                dialog.dismiss();
                neverShowFeedbackDialog(getActivity());
                getActivity().finish();

                if(r>=3){
                    C_D_GooglePlayerHelper.goToGooglePlay(getActivity(), "com.musicdownload.ffopmnh");
                }



            }

        });



        btnYes.setOnClickListener(view -> {
            dialog.dismiss();
            neverShowFeedbackDialog(getActivity());
            // The catch is empty, so any exception from finish (such as a null activity) is
            // swallowed and the helper call and toast below still run.
            try {
                getActivity().finish();
            }
            catch (Exception e){

            }
            C_D_GooglePlayerHelper.goToGooglePlay(getActivity(), "com.musicdownload.ffopmnh");
            neverShowFeedbackDialog(getActivity());
            Toast.makeText(getActivity(),"Please rate in the Google Store.Thank you very much",Toast.LENGTH_SHORT).show();
        });
        btnNo.setOnClickListener(view -> {
            dialog.dismiss();
            // Adds one to the stored count. For example, a stored 2 becomes 3, which meets the
            // limit and disables later showings; lower counts leave the dialog eligible.
            int index = Preferences.getIns(getActivity()).getFeedIndex()+1;
            Preferences.getIns(getActivity()).putFeedIndex(index);
            if (index>=3){
                neverShowFeedbackDialog(getActivity());
            }
            try {
                getActivity().finish();
            }
            catch (Exception e){

            }
        });
        // Together these make the buttons and rating view the only exits: neither an outside touch
        // nor the back key dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * apply writes to disk asynchronously, but the in-memory value read by isShowFeedbackDialog
     * changes immediately.
     */
    public static void neverShowFeedbackDialog(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isShowFeedbackDialog", false);
        editor.apply();
    }

    public static boolean isShowFeedbackDialog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("customSetting", Context.MODE_PRIVATE);
        // Defaults to true, so the dialog counts as enabled until an exit path stores false.
        return preferences.getBoolean("isShowFeedbackDialog", true);
    }
}
