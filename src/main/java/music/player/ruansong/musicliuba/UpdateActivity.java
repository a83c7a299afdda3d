package music.player.ruansong.musicliuba;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.musicdownload.ffopmnh.R;

import music.player.ruansong.musicliuba.c_d_utils.AdUtils;

/**
 * Update screen; it shows an ad on opening unless the extra isSHOWAD is false.
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_update);
        if (getIntent().getBooleanExtra("isSHOWAD", true)) {
            AdUtils.showAd();
        }
    }
}
