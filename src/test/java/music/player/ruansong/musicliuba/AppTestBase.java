/*
 * Base for the Robolectric tests. Before each test it starts the local HTTP server, resets the
 * app's static singletons and the music service's static state to what a fresh start would see,
 * and builds a Host. After each test it releases any media player the test left behind. Statics
 * survive between tests in one sandbox, so without these resets a test would inherit preferences,
 * the database helper, the event bus or player state from an earlier test.
 */
package music.player.ruansong.musicliuba;

import androidx.core.content.FileProvider;

import com.pedaily.yc.ycdialoglib.dialog.loading.ViewLoading;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

import music.player.ruansong.musicliuba.c_d_feedback.FreeMusic;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.dao.Preferences;
import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

/**
 * Each test starts as a fresh install would: the app's singletons are dropped (one Robolectric
 * sandbox keeps statics between tests) and the stand-in server is up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Host host;

    @Before
    public void freshApp() throws Exception {
        // This runs first so that music.api.host points at the server before anything reads it.
        // The server is created only once and then reused.
        Host.startServer();
        ReflectionHelpers.setStaticField(Preferences.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(C_D_MyDbFunctions.class, "myDbFunctions", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ViewLoading.class, "dialog", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        App.setFreeMusic(new FreeMusic());
        C_D_SongsCollector.setSongsList(new ArrayList<>());
        C_D_MusicService.currentSong = null;
        ReflectionHelpers.setStaticField(C_D_MusicService.class, "current_status", 2);
        ReflectionHelpers.setStaticField(C_D_MusicService.class, "current_number", 0);
        // The Host is built after the resets because its constructor already creates the download
        // and music services.
        host = new Host();
    }

    @After
    public void stopPlayer() {
        if (C_D_MusicService.mediaPlayer != null) {
            C_D_MusicService.mediaPlayer.release();
            C_D_MusicService.mediaPlayer = null;
        }
    }

    /**
     * Runs with music.api.host pointing at a closed port of this machine.
     */
    protected static void withServerDown(Runnable run) throws Exception {
        String served = System.getProperty("music.api.host");
        // Port 0 lets the system pick a free port. Closing the socket at once leaves a port that
        // refuses connections, so the app sees its server as down.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("music.api.host", "127.0.0.1:" + closed.getLocalPort());
        }
        try {
            run.run();
        } finally {
            // The property is restored in finally so that a failing run does not leave later tests
            // pointed at the closed port.
            System.setProperty("music.api.host", served);
        }
    }
}
