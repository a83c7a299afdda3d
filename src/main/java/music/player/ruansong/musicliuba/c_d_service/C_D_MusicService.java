package music.player.ruansong.musicliuba.c_d_service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

import music.player.ruansong.musicliuba.c_d_model.C_D_PlayHistory;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;

/**
 * Plays the songs of C_D_SongsCollector on ExoPlayer.
 * Commands ("MusicService.ACTTION_CONTROL", int "command"): 0 play item "number", 1 pause,
 * 3 resume, 4 previous, 5 next, 11 seek to "seekBar_progress" ms.
 * Status ("MusicService.ACTTION_UPDATE", int "status"): 0 playing, 1 paused, 2 stopped, 3 completed.
 * Progress ("MusicService.PROGRESS", int "content"): 5 with "duration" when a track is ready,
 * 4 with "current_progress" about every second while it plays.
 */
public class C_D_MusicService extends Service {
    public static C_D_Song currentSong;
    public static SimpleExoPlayer mediaPlayer;
    private static int current_status = 2;
    private static int current_number = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimplePlayBinder binder = new SimplePlayBinder();
    private BroadcastReceiver controlReceiver;
    private boolean durationSent;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Intent intent = new Intent("MusicService.PROGRESS");
                intent.putExtra("content", 4);
                intent.putExtra("current_progress", (int) mediaPlayer.getCurrentPosition());
                sendBroadcast(intent);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public class SimplePlayBinder extends Binder {
        public C_D_MusicService getService() {
            return C_D_MusicService.this;
        }
    }

    public static int getCurrent_status() {
        return current_status;
    }

    public static int getCurrent_number() {
        return current_number;
    }

    public SimpleExoPlayer getPlayer() {
        return mediaPlayer;
    }

    public C_D_Song getSong() {
        return currentSong;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new SimpleExoPlayer.Builder(this).build();
        mediaPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && !durationSent) {
                    durationSent = true;
                    Intent intent = new Intent("MusicService.PROGRESS");
                    intent.putExtra("content", 5);
                    intent.putExtra("duration", (int) mediaPlayer.getDuration());
                    sendBroadcast(intent);
                } else if (state == Player.STATE_ENDED) {
                    sendStatus(3);
                    playStep(1);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                handler.removeCallbacks(progressTick);
                if (isPlaying) {
                    handler.post(progressTick);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // A song that cannot be loaded leaves the player paused.
                Log.w("MusicService", "cannot play " + (currentSong == null ? "" : currentSong.getDataPath()), error);
                sendStatus(1);
            }
        });
        controlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onCommand(intent);
            }
        };
        registerReceiver(controlReceiver, new IntentFilter("MusicService.ACTTION_CONTROL"));
    }

    private void onCommand(Intent intent) {
        switch (intent.getIntExtra("command", -1)) {
            case 0:
                play(intent.getIntExtra("number", 0));
                break;
            case 1:
                mediaPlayer.pause();
                sendStatus(1);
                break;
            case 3:
                if (currentSong != null) {
                    if (mediaPlayer.getPlaybackState() == Player.STATE_IDLE) {
                        mediaPlayer.prepare();
                    }
                    mediaPlayer.play();
                    sendStatus(0);
                }
                break;
            case 4:
                playStep(-1);
                break;
            case 5:
                playStep(1);
                break;
            case 11:
                mediaPlayer.seekTo(intent.getIntExtra("seekBar_progress", 0));
                break;
            default:
                break;
        }
    }

    /**
     * Plays the item step places from the current one, going round the list's ends.
     */
    private void playStep(int step) {
        int size = C_D_SongsCollector.size();
        if (size > 0) {
            play(((current_number + step) % size + size) % size);
        }
    }

    private void play(int number) {
        if (number < 0 || number >= C_D_SongsCollector.size()) {
            return;
        }
        C_D_Song song = C_D_SongsCollector.getSong(number);
        currentSong = song;
        current_number = number;
        C_D_PlayHistory.addSong(song);
        String path = song.getDataPath() == null ? "" : song.getDataPath();
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        durationSent = false;
        mediaPlayer.setMediaItem(MediaItem.fromUri(uri));
        mediaPlayer.prepare();
        mediaPlayer.play();
        sendStatus(0);
    }

    private void sendStatus(int status) {
        current_status = status;
        Intent intent = new Intent("MusicService.ACTTION_UPDATE");
        intent.putExtra("status", status);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(progressTick);
        unregisterReceiver(controlReceiver);
        mediaPlayer.release();
        mediaPlayer = null;
        current_status = 2;
    }
}
