/*
 * An activity that only shows the c_d_activity_test layout and has no logic of its own.
 */
package music.player.ruansong.musicliuba.c_d_utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.musicdownload.ffopmnh.R;

public class Permission extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_test);

    }
}
