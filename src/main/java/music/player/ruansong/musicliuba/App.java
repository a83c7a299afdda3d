package music.player.ruansong.musicliuba;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.liulishuo.filedownloader.FileDownloader;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;

import music.player.ruansong.musicliuba.c_d_feedback.FreeMusic;

/**
 * Application: holds the app context and the backend config, which keeps FreeMusic's defaults
 * until C_D_WelcomeActivity stores the served one.
 */
public class App extends Application {
    private static Context context;
    private static FreeMusic freeMusic = new FreeMusic();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FileDownloader.setup(this);
        ToastUtils.init(this);
        // MusicDownloader posts its progress and completion notifications on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("download", "Download", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static FreeMusic getFreeMusic() {
        return freeMusic;
    }

    public static void setFreeMusic(FreeMusic freeMusic) {
        App.freeMusic = freeMusic;
    }
}
