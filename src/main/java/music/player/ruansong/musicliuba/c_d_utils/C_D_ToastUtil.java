package music.player.ruansong.musicliuba.c_d_utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import music.player.ruansong.musicliuba.App;

/**
 * Short toast that may be asked for from any thread; it is shown on the main thread.
 */
public class C_D_ToastUtil {

    public static void show(String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show());
    }
}
