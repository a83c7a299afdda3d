/*
 * Exercises the music service and its three player screens under Robolectric, driving the service
 * with control broadcasts and watching the update and progress broadcasts it sends back. Before
 * each test a fresh service is started and a receiver appends every update and progress intent to
 * broadcasts in arrival order. lastStatus and progress search that list newest first. Songs point
 * at audio files the test host serves over HTTP. Each control command is followed by a short
 * host.run so the service reacts before assertions read its static state. The UI tests press
 * buttons in the player dialog, the main screen's bottom bar and the full player activity, then
 * check status, titles, drawables and seek position.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.musicdownload.ffopmnh.R;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_activity.C_D_BackgroundPlayerActivity;
import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;
import music.player.ruansong.musicliuba.c_d_activity.PlayerDialog;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;

public class PlayerTest extends AppTestBase {
    /**
     * Every update and progress intent received, oldest first; it only grows during a test, except
     * where a test clears it to watch for new events only.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private C_D_MusicService service;

    @Before
    public void startService() {
        // The service instance for this test, kept so tests can read its player and current song
        // directly rather than only through the static fields.
        service = host.service(new Intent(host.app, C_D_MusicService.class));
        // One filter takes both actions, so status reports and progress reports land interleaved
        // in a single ordered list.
        IntentFilter filter = new IntentFilter("MusicService.ACTTION_UPDATE");
        filter.addAction("MusicService.PROGRESS");
        host.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /**
     * Builds a song whose data path is a URL on the test host's audio server, using the address
     * Host.startServer() returns plus the given file name.
     */
    static C_D_Song song(String title, String file) throws Exception {
        C_D_Song song = new C_D_Song();
        song.setTitle(title);
        song.setArtist("River Choir");
        song.setDataPath("http://" + Host.startServer() + "/audio/" + file);
        return song;
    }

    /**
     * Sends one control broadcast; command is always set, while the extra is added with value only
     * when an extra name is given. The 100 ms run lets the service handle it before the caller
     * asserts.
     */
    private void command(int command, String extra, int value) {
        Intent intent = new Intent("MusicService.ACTTION_CONTROL").putExtra("command", command);
        if (extra != null) intent.putExtra(extra, value);
        host.app.sendBroadcast(intent);
        host.run(100);
    }

    private int lastStatus() {
        // Walks from the newest intent back, so the latest reported status wins; intents without a
        // status extra, such as progress reports, are skipped, and -1 means no status has arrived
        // yet.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if (broadcasts.get(i).hasExtra("status")) return broadcasts.get(i).getIntExtra("status", -1);
        }
        return -1;
    }

    private Intent progress(int content) {
        // Newest-first search by the content extra. Because a missing extra reads as 0, asking for
        // 0 would also match intents that carry no content extra; null means no match has arrived
        // yet.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if (broadcasts.get(i).getIntExtra("content", 0) == content) return broadcasts.get(i);
        }
        return null;
    }

    @Test
    public void serviceCommandsAndBroadcasts() throws Exception {
        C_D_SongsCollector.addSong(song("A", "tone-short.mp3"));
        C_D_SongsCollector.addSong(song("B", "tone-mid.mp3"));
        C_D_SongsCollector.addSong(song("C", "tone-long.mp3"));

        // Command 0 plays the song at the given number, so index 1 makes B current and the
        // reported status becomes 0.
        command(0, "number", 1);
        assertEquals("B", C_D_MusicService.currentSong.getTitle());
        assertEquals(1, C_D_MusicService.getCurrent_number());
        assertEquals(0, lastStatus());
        assertTrue(host.waitFor(() -> progress(5) != null, 3000));
        // The content 5 report carries the track length; tone-mid is expected near 6000 ms, so
        // anything from 5500 to 6500 is accepted.
        int duration = progress(5).getIntExtra("duration", 0);
        assertTrue("duration " + duration, duration > 5500 && duration < 6500);
        assertTrue(host.waitFor(() -> progress(4) != null, 2000));

        // Command 1 pauses, giving status 1 both in the broadcast and in the service's static
        // status, and command 3 resumes, giving status 0.
        command(1, null, 0);
        assertEquals(1, lastStatus());
        assertEquals(1, C_D_MusicService.getCurrent_status());
        command(3, null, 0);
        assertEquals(0, lastStatus());

        // Command 11 seeks to the seekBar_progress value in milliseconds; the check uses >=
        // because playback keeps advancing after the seek.
        command(11, "seekBar_progress", 4000);
        assertTrue(service.getPlayer().getCurrentPosition() >= 4000);

        // Command 5 steps forward and wraps: B goes to C, then C goes to A. Command 4 steps back
        // and wraps from A to C.
        command(5, null, 0);
        assertEquals("C", service.getSong().getTitle());
        command(5, null, 0);
        assertEquals("A", service.getSong().getTitle());
        command(4, null, 0);
        assertEquals("C", service.getSong().getTitle());

        // The end of a track is reported, then the next item plays.
        command(4, null, 0);
        // Cleared after stepping back from C to B, so only later events count. B is about 6 s
        // long, so the 10 s wait covers its end, the status 3 report and the move to C.
        broadcasts.clear();
        assertTrue(host.waitFor(() -> "C".equals(service.getSong().getTitle()), 10000));
        assertTrue(broadcasts.stream().anyMatch(i -> i.getIntExtra("status", -1) == 3));
    }

    @Test
    public void songThatFailsToLoadLeavesThePlayerPausedAndResumeTriesAgain() throws Exception {
        // The song points at a cache file that does not exist yet, so loading fails and the
        // service is expected to settle in status 1 instead of playing.
        File file = new File(host.app.getCacheDir(), "late.mp3");
        C_D_Song missing = song("Late", "");
        missing.setDataPath(file.getAbsolutePath());
        C_D_SongsCollector.addSong(missing);
        command(0, "number", 0);
        assertTrue(host.waitFor(() -> lastStatus() == 1, 15000));

        // Once the file exists, command 3 must load it anew, shown by a content 5 report arriving.
        Files.copy(Paths.get("stubs/server/audio/tone-short.mp3"), file.toPath());
        command(3, null, 0);
        assertTrue(host.waitFor(() -> progress(5) != null, 5000));
    }

    @Test
    public void playerDialogPlaysPausesAndSeeks() throws Exception {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        PlayerDialog dialog = showPlayer(main);
        // The dialog's root view is used so later lookups search the whole dialog window.
        View view = dialog.getDialog().findViewById(R.id.play_pause).getRootView();
        ImageButton playPause = view.findViewById(R.id.play_pause);
        assertEquals("River Song", ((TextView) view.findViewById(androidx.media.R.id.title)).getText().toString());

        // The button is expected to appear once the track is prepared. tone-mid then shows 00:06
        // as its total and the pause icon, since playback has started.
        assertTrue(host.waitFor(() -> playPause.getVisibility() == View.VISIBLE, 3000));
        assertEquals("00:06", ((TextView) view.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(R.drawable.c_player_pause, shadowOf(playPause.getBackground()).getCreatedFromResId());

        // Each click toggles playback: the first pauses, giving status 1 and the play icon, and
        // the second resumes, giving status 0.
        playPause.performClick();
        host.run(100);
        assertEquals(1, C_D_MusicService.getCurrent_status());
        assertEquals(R.drawable.c_player_play, shadowOf(playPause.getBackground()).getCreatedFromResId());
        playPause.performClick();
        host.run(100);
        assertEquals(0, C_D_MusicService.getCurrent_status());

        SeekBar seekBar = view.findViewById(R.id.sb_progress);
        // Setting progress alone does not seek. The seek happens in the listener's
        // onStopTrackingTouch, which the shadow exposes so the test can call it like a finished
        // drag.
        seekBar.setProgress(3000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.run(100);
        assertTrue(C_D_MusicService.mediaPlayer.getCurrentPosition() >= 3000);
    }

    /**
     * Shows a PlayerDialog for River Song on tone-mid, then idles the main looper so the fragment
     * transaction runs and the dialog exists before it is returned.
     */
    private static PlayerDialog showPlayer(C_D_MainActivity main) throws Exception {
        PlayerDialog dialog = new PlayerDialog();
        Bundle args = new Bundle();
        args.putParcelable("SONG", song("River Song", "tone-mid.mp3"));
        dialog.setArguments(args);
        dialog.show(main.getSupportFragmentManager(), "player");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void playersReleaseTheirBindAndTakeProgressBeforeTheBindCompletes() throws Exception {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        // Compares the app's bound connections before showing the dialog and after dismissing it;
        // equal counts mean the dialog released the bind it made.
        int bound = shadowOf(host.app).getBoundServiceConnections().size();
        showPlayer(main).dismiss();
        host.run(100);
        assertEquals(bound, shadowOf(host.app).getBoundServiceConnections().size());

        // The progress of the song playing arrives while the players' bind is not complete.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, C_D_MusicService.class));
        TextView dialogTime = showPlayer(main).getDialog().findViewById(R.id.tv_current_time);
        // isPlaying set to true opens the full player as for a song already playing.
        C_D_BackgroundPlayerActivity player = host.start(new Intent(host.app, C_D_BackgroundPlayerActivity.class).putExtra("isPlaying", true));
        host.run(2500);
        assertNotEquals("00:00", dialogTime.getText().toString());
        assertNotEquals("00:00", ((TextView) player.findViewById(R.id.tv_current_time)).getText().toString());
    }

    @Test
    public void bottomBarShowsSongPlaysNextAndOpensFullPlayer() throws Exception {
        C_D_SongsCollector.addSong(song("A", "tone-short.mp3"));
        C_D_SongsCollector.addSong(song("B", "tone-mid.mp3"));
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        TextView name = main.findViewById(R.id.play_bar_song_name);
        ImageButton play = main.findViewById(R.id.play_bar_btn_play);

        // Stopped: play starts the current number.
        play.performClick();
        host.run(100);
        assertEquals("A", name.getText().toString());
        // While playing, the bar shows the pause drawable; after the second click the service is
        // paused and the bar shows the play drawable.
        assertEquals(R.drawable.c_bottom_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        host.run(100);
        assertEquals(1, C_D_MusicService.getCurrent_status());
        assertEquals(R.drawable.c_bottom_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Next from A moves the service to B, and the bar's song name follows.
        main.findViewById(R.id.play_bar_btn_next).performClick();
        host.run(100);
        assertEquals("B", name.getText().toString());

        // Tapping the bar body opens the full player with isPlaying set and the current song's
        // title.
        main.findViewById(R.id.play_bar_bottom).performClick();
        host.run(100);
        C_D_BackgroundPlayerActivity player = host.last(C_D_BackgroundPlayerActivity.class);
        assertNotNull(player);
        assertTrue(player.getIntent().getBooleanExtra("isPlaying", false));
        assertEquals("B", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void fullPlayerControlsTheService() throws Exception {
        C_D_SongsCollector.addSong(song("A", "tone-short.mp3"));
        C_D_SongsCollector.addSong(song("B", "tone-mid.mp3"));
        // Playback is started through the service and awaited before the activity opens, so the
        // activity starts out showing the pause icon.
        command(0, "number", 0);
        assertTrue(host.waitFor(() -> progress(5) != null, 3000));
        C_D_BackgroundPlayerActivity player = host.start(new Intent(host.app, C_D_BackgroundPlayerActivity.class).putExtra("isPlaying", true));
        TextView title = player.findViewById(R.id.title);
        ImageButton playPause = player.findViewById(R.id.play_pause);
        assertEquals(R.drawable.c_player_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // The title may change only after a delay, so the test waits for it instead of running a
        // fixed time.
        player.findViewById(R.id.play_next).performClick();
        assertTrue(host.waitFor(() -> "B".equals(title.getText().toString()), 3000));
        player.findViewById(R.id.play_prev).performClick();
        assertTrue(host.waitFor(() -> "A".equals(title.getText().toString()), 3000));

        playPause.performClick();
        host.run(100);
        assertEquals(1, C_D_MusicService.getCurrent_status());
        assertEquals(R.drawable.c_player_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Same seek path as in the dialog, through setProgress and then onStopTrackingTouch,
        // checked as at least 2000 ms.
        SeekBar seekBar = player.findViewById(R.id.sb_progress);
        seekBar.setProgress(2000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.run(100);
        assertTrue(C_D_MusicService.mediaPlayer.getCurrentPosition() >= 2000);
    }

    @Test
    public void fullPlayerWithoutSongCloses() {
        // With no current song, the full player is expected to finish itself as it starts.
        assertNull(C_D_MusicService.currentSong);
        assertTrue(host.start(C_D_BackgroundPlayerActivity.class).isFinishing());
    }
}
