/*
 * Drives the bottom mini-player bar: it shows the current song's title and artist and a play/pause
 * icon, opens the full player on tap, and sends control commands. On each view creation it
 * registers a status receiver, wires the buttons, and copies the number, status and song from
 * C_D_MusicService's static state. Button taps broadcast a command on the control action, and the
 * service's replies on the update action change the icon, the captions and current_status. The
 * play button chooses its command only from current_status, so the field must follow every status
 * broadcast.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.musicdownload.ffopmnh.R;

import music.player.ruansong.musicliuba.c_d_activity.C_D_BackgroundPlayerActivity;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;

public class BottomFragment extends Fragment {
    private TextView play_bar_song_name = null;
    private TextView play_bar_song_author = null;
    private ImageButton play_bar_btn_play = null;

    private int current_number = 0;
    // 0: playing, 1: paused, 2: stopped, 3: completed, 6: play mode update
    private int current_status = 2;
    /**
     * Set only from play mode update broadcasts (status 6); the code shown here never reads it.
     */
    private int default_playMode;
    /**
     * Kept so onDestroyView can unregister the same instance it registered.
     */
    private StatusChangedReceiver statusChangedReceiver = null;
    private C_D_Song currentSong = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.c_d_fragment_bottom,
                container, false);
        // Registered here and unregistered in onDestroyView, so each created view holds one
        // receiver.
        bindBroadcastReceiver();
        initControlPlayBar(view);

        // A snapshot of the service's static state; after this only broadcasts update these
        // fields.
        current_number = C_D_MusicService.getCurrent_number();
        current_status = C_D_MusicService.getCurrent_status();
        currentSong = C_D_MusicService.currentSong;

        // With no current song the bar keeps the text and icon from the layout.
        if (currentSong != null) {
            // Any exception while setting the captions is swallowed, and the icon is still set
            // below.
            try {
                play_bar_song_name.setText(currentSong.getTitle());
                play_bar_song_author.setText(currentSong.getArtist());
            } catch (Exception ignored) {
            }

            // Only the playing status (0) shows the pause icon; paused, stopped and completed all
            // show the play icon.
            if (current_status == 0) {
                play_bar_btn_play.setImageResource(R.drawable.c_bottom_pause);
            } else {
                play_bar_btn_play.setImageResource(R.drawable.c_bottom_play);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (statusChangedReceiver != null) {
            getContext().unregisterReceiver(statusChangedReceiver);
        }
    }

    private void bindBroadcastReceiver() {
        statusChangedReceiver = new StatusChangedReceiver();
        IntentFilter filter = new IntentFilter();
        // Only intents with exactly this action string reach the receiver.
        filter.addAction("MusicService.ACTTION_UPDATE");
        getContext().registerReceiver(statusChangedReceiver, filter);
    }

    private void updateBottomMes(int position) {
        // Returns on a negative position or an empty collection, so nothing is looked up in those
        // cases.
        if (position < 0 || C_D_SongsCollector.size() < 1) {
            return;
        }
        C_D_Song music = C_D_SongsCollector.getSong(position);
        play_bar_song_name.setText(music.getTitle());
        play_bar_song_author.setText(music.getArtist());
    }

    private void initControlPlayBar(View view) {

        view.findViewById(R.id.play_bar_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full player opens only when the service holds a current song; otherwise a
                // tap does nothing.
                if (C_D_MusicService.currentSong != null) {
                    Intent playIntent = new Intent(getContext(), C_D_BackgroundPlayerActivity.class);
                    playIntent.putExtra("isPlaying", true);
                    startActivity(playIntent);
                }
            }
        });

        play_bar_song_name = view.findViewById(R.id.play_bar_song_name);
        play_bar_song_author = view.findViewById(R.id.play_bar_song_author);
        play_bar_btn_play = view.findViewById(R.id.play_bar_btn_play);
        play_bar_btn_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 要检测是否无歌曲状态
                if (C_D_SongsCollector.size() != 0) {
                    // Completed (3), or a status of -1 from a broadcast without the extra, matches
                    // no case, so the tap sends nothing.
                    switch (current_status) {
                        case 1:
            /* 当前处于暂停状态，则继续播放 */
                            sendBroadcastOnCommand(3);
                            break;

                        case 2:
            /* 当前处于停止状态，则开始播放 */
                            sendBroadcastOnCommand(0);
                            break;

                        case 0:
            /* 当前处于播放状态，则暂停播放 */
                            Log.w("DisplayActivity", "歌曲正在播放,点击了play按钮,所以暂停");
                            sendBroadcastOnCommand(1);
                            break;
                    }
                } else {
                    Toast.makeText(getContext(), "本机无歌曲,请下载！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton btn_next = view.findViewById(R.id.play_bar_btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next command is sent whatever the current status is, but only when the
                // collection has songs.
                if (C_D_SongsCollector.size() != 0) {
                    sendBroadcastOnCommand(5);
                } else {
                    Toast.makeText(getContext(), "本机无歌曲,请下载！", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    class StatusChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a status extra yields -1, and that value is stored in
            // current_status.
            int status = intent.getIntExtra("status", -1);
            // A play mode update (6) carries no playback state, so it leaves the last status in
            // place.
            if (status != 6) {
                current_status = status;
            }

            switch (status) {
                case 2:
                    Log.w("DisplayActivity", "STATUS_STOPPED");
                    play_bar_btn_play.setImageResource(R.drawable.c_bottom_play);
                    break;
                case 1:
                    Log.w("DisplayActivity", "STATUS_PAUSED");
                    play_bar_btn_play.setImageResource(R.drawable.c_bottom_play);
                    break;
                case 0:
                    Log.w("DisplayActivity", "STATUS_PLAYING");
                    play_bar_btn_play.setImageResource(R.drawable.c_bottom_pause);
                    // The number is read again from the service because a playing broadcast can
                    // follow a track change, and updateBottomMes then refreshes the captions.
                    current_number = C_D_MusicService.getCurrent_number();
                    updateBottomMes(current_number);
                    break;
                case 3:
                    // On completion only a log line is written; the icon and captions stay as they
                    // were.
                    Log.w("DisplayActivity", "STATUS_COMPLETED");
                    break;
                case 6:
                    // The extra minus 8; for example an extra of 9 gives 1, and a missing extra
                    // gives the default 8, so 0.
                    default_playMode = intent.getIntExtra("playMode", 8) - 8;
                    break;
            }
        }

    }

    private void sendBroadcastOnCommand(int command) {
        Intent intent = new Intent("MusicService.ACTTION_CONTROL");
        intent.putExtra("command", command);
        // starting playback needs the song number
        if (command == 0) {
            intent.putExtra("number", current_number);
        }
        getContext().sendBroadcast(intent);
    }
}
