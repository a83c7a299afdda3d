package music.player.ruansong.musicliuba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.musicdownload.ffopmnh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;

/**
 * The app's start under Robolectric (see README): launches the manifest's launcher activity, runs
 * it for -Dstart.seconds (default 12) of the clock, and saves a screenshot of each screen it
 * reaches to target/screens, printing its texts. -Dstart.keyword=WORD then searches for WORD on
 * the main screen. Not one of the tests: its name keeps it out of the default run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Set<Activity> shown = new HashSet<>();
    private int count;

    @Test
    public void start() throws Exception {
        System.out.println("music.api.host = " + System.getProperty("music.api.host"));
        Host host = new Host();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        host.start(launch);
        long seconds = Long.getLong("start.seconds", 12);
        for (int i = 0; i < seconds * 2; i++) {
            capture(host);
            host.run(500);
        }
        capture(host);
        String keyword = System.getProperty("start.keyword");
        C_D_MainActivity main = host.last(C_D_MainActivity.class);
        if (keyword != null && main != null) {
            ((EditText) main.findViewById(R.id.search_text)).setText(keyword);
            main.findViewById(R.id.search).performClick();
            host.run(4000);
            shown.remove(main);
            capture(host);
        }
        System.out.println("FreeMusic TubeEngine=" + App.getFreeMusic().getTubeEngine() + " singers=" + App.getFreeMusic().getSingerNames() + " songs=" + App.getFreeMusic().getSongNames());
    }

    private void capture(Host host) throws Exception {
        for (Activity activity : host.activities) {
            if (!shown.add(activity)) {
                continue;
            }
            View root = activity.getWindow().getDecorView();
            File file = new File("target/screens", String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREEN " + activity.getClass().getSimpleName() + " -> " + file + "\n  texts: " + Host.texts(root));
        }
    }
}
