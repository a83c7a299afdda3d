package music.player.ruansong.musicliuba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import standin.StandInServer;

/**
 * Android's part of a run under Robolectric, and no more: it starts the activities and services
 * the app asks for, binds services, and runs the main looper (and ExoPlayer's) on the clock.
 */
public class Host {
    private static HttpServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> activities = new ArrayList<>();
    public final List<Intent> otherIntents = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();

    public Host() {
        // The device has room for downloads.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        // Robolectric connects a bindService only to a binder registered before it, so the services
        // that the app binds with BIND_AUTO_CREATE are created up front.
        service(new Intent(app, FileDownloadService.SeparateProcessService.class));
        service(new Intent(app, C_D_MusicService.class));
    }

    /**
     * Brings the stand-in server up on 127.0.0.1 once and points music.api.host at it.
     */
    public static synchronized String startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, Paths.get("stubs/server"));
        }
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("music.api.host", host);
        return host;
    }

    public <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app, cls));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            activities.add(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the service once (as startService or bindService would) and registers its binder.
     */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Intent intent) {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            try {
                Class<T> cls = (Class<T>) Class.forName(name);
                T service = Robolectric.buildService(cls, intent).create().get();
                services.put(name, service);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls), service.onBind(intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return (T) services.get(name);
    }

    /**
     * Follows what the app started: its own activities and services; other intents are kept.
     */
    public void follow() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service(intent);
        }
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                start(intent);
            } else {
                otherIntents.add(intent);
            }
        }
    }

    /**
     * Runs the clock forward in 50 ms steps, leaving the app's threads a moment at each step.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /**
     * Runs until the condition holds, at most maxMillis of the clock; true when it held.
     */
    public boolean waitFor(BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis; t += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        if (C_D_MusicService.mediaPlayer != null) {
            shadowOf(C_D_MusicService.mediaPlayer.getPlaybackLooper()).idle();
        }
        follow();
        try {
            Thread.sleep(3);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T last(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (cls.isInstance(activities.get(i))) {
                return (T) activities.get(i);
            }
        }
        return null;
    }

    /**
     * The texts of the shown TextViews (buttons and edit fields too) under root.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }
}
