/*
 * Collects free-text feedback on a screen whose toolbar has an up arrow. On submit, the text is
 * packed with device and build details into a C_D_FeedbackInfo record, which is saved in the
 * background through the Bmob SDK. onCreate wires the views and the submit button. The button
 * calls postFeedbackInfoToBmob and then closes the screen at once, so the outcome of the save
 * reaches only the log.
 */
package music.player.ruansong.musicliuba.c_d_feedback;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.musicdownload.ffopmnh.R;

public class C_D_FeedbackActivity extends AppCompatActivity {
    private TextView tvYouTubeMusicDownload;
    private EditText editText;


    /**
     * Called only from the submit listener, and only with non-empty text. The device fields come
     * from android.os.Build, while the application id and version name are fixed literals.
     */
    private void postFeedbackInfoToBmob(@NonNull String feedbackText) {
        C_D_FeedbackInfo feedbackInfo = new C_D_FeedbackInfo();
        feedbackInfo.setApplicationId("com.musicdownload.ffopmnh");
        feedbackInfo.setDeviceType(android.os.Build.PRODUCT);
        feedbackInfo.setFeedbackText(feedbackText);
        feedbackInfo.setSystemVersion(Build.VERSION.RELEASE);
        feedbackInfo.setVersionNme("1.0.5");
        // save returns before the server answers. done runs later with a null exception on success
        // and a non-null one on failure, and either result is only written to the log.
        feedbackInfo.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                if (e == null) {
                    Log.e("Feedback", "反馈成功");
                } else {
                    Log.e("Feedback", "反馈失败");                }
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_feedback);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editText=findViewById(R.id.et_feedback);
        Button btn=findViewById(R.id.b_btn_submit);
        // Whitespace-only input is not equal to "" and is still sent; empty input leaves the
        // screen open with nothing posted.
        btn.setOnClickListener(view -> {
            String text=editText.getText().toString();
            if(!text.equals("")){
                postFeedbackInfoToBmob(text);
                finish();
            }
        });

        // Must run after setContentView because it looks the view up in that layout; GONE also
        // removes the space the view would take.
        hideYouTubeMusicDownloadView();
    }

    private void hideYouTubeMusicDownloadView(){
        tvYouTubeMusicDownload=findViewById(R.id.tv_youtube_music_download);
        tvYouTubeMusicDownload.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen, and returning true marks the menu event as consumed.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
