/*
 * Hosts C_D_FeedbackDialogFragment on top of the c_d_activity_update layout, showing it as soon as
 * the activity is created.
 */
package music.player.ruansong.musicliuba.c_d_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.musicdownload.ffopmnh.R;

import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackDialogFragment;

public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_update);
        // Any exception from showing the dialog is swallowed, leaving just the bare layout.
        try{
            showFeedbackDialog();
        }catch (Exception e){

        }

    }
    public void showFeedbackDialog() {
        C_D_FeedbackDialogFragment feedbackDialogFragment = new C_D_FeedbackDialogFragment();
        feedbackDialogFragment.show(getSupportFragmentManager(), "B_FeedbackDialogFragment");
    }
}
