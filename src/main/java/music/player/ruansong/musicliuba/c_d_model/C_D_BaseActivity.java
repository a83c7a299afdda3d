package music.player.ruansong.musicliuba.c_d_model;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen that registers itself with C_D_ActivityCollector while it lives.
 */
public class C_D_BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        C_D_ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        C_D_ActivityCollector.removeActivity(this);
    }
}
