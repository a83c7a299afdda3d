/*
 * A dialog that plays one C_D_Song through C_D_MusicService and lets the user download it.
 * Commands go out as "MusicService.ACTTION_CONTROL" broadcasts carrying a command number, and
 * state comes back through two receivers, one for play status and one for duration and position.
 * onCreateDialog starts and binds the service and registers both receivers; onDestroy undoes the
 * registrations and the binding, so the two must stay paired. The service binder is read only for
 * the title and the current position. Downloads go through a MusicDownloader subclass whose
 * callbacks swap the download button, the progress frame and the done button.
 */
package music.player.ruansong.musicliuba.c_d_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.musicdownload.ffopmnh.R;

import music.player.ruansong.musicliuba.c_d_model.C_D_ActivityCollector;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.c_d_utils.Constants;
import music.player.ruansong.musicliuba.c_d_utils.MusicDownloader;

public class PlayerDialog extends DialogFragment
        implements android.widget.SeekBar.OnSeekBarChangeListener {

    private ImageView close;
    private TextView title, startTime, maxTime,textProgress;
    private ImageButton playPause, download,downloaded;
    /**
     * True while the button shows the pause icon; flipped by clicks and by both receivers.
     */
    private boolean isPlay = false;
    private SeekBar seekBar;
    private ProgressBar progress,downloadProgress;
    private C_D_Song song;
    private FrameLayout viewPro;
    boolean isDownloaded;

    /**
     * Uses the song's data path as the download URL, so song must be set before the download
     * button is pressed.
     */
    private void downloadMusic() {
        new MusicDownload()
                .setContext(getContext())
                .setDownloadUrl(song.getDataPath())
                .setTitle(song.getTitle())
                .download();
    }

    class MusicDownload extends MusicDownloader {
        @Override
        public void onFileDownloadStarted() {
            download.setVisibility(View.INVISIBLE);
            viewPro.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownloadError() {
            // Resets the bar and label so a retry starts from 0%.
            downloadProgress.setProgress(0);
            textProgress.setText("0%");
            download.setVisibility(View.VISIBLE);
            viewPro.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDownloading(int contentLength, int downloadedFileLength) {
            // The guard skips updates when the length is unknown (0 or less), avoiding division by
            // zero; floats are used because int division would show 0% until the end, e.g.
            // 2,500,000 of 10,000,000 gives 0.25 × 100 = 25%.
            if (contentLength > 0) {
                downloadProgress.setMax(contentLength);
                downloadProgress.setProgress(downloadedFileLength);
                textProgress.setText((int) ((((float) downloadedFileLength / (float) contentLength)) * 100) + "%");
            }
        }

        @Override
        public void onDownloadComplete(String downloadedFilePath) {
            isDownloaded = true;
            textProgress.setText("100%");
            download.setVisibility(View.INVISIBLE);
            downloaded.setVisibility(View.VISIBLE);
            viewPro.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both receivers registered here must be unregistered in onDestroy, or the context keeps them.
     */
    private void bindBroadcastReceiver() {
        statusChangedReceiver = new StatusChangedReceiver();
        IntentFilter filter_status = new IntentFilter("MusicService.ACTTION_UPDATE");
        getContext().registerReceiver(statusChangedReceiver, filter_status);
        progressBarReceiver = new ProgressBarReceiver();
        IntentFilter filter_progress = new IntentFilter("MusicService.PROGRESS");
        getContext().registerReceiver(progressBarReceiver, filter_progress);
    }


    /* 发广播告知后台Service对音乐播放进行控制 */
    private void sendBroadcastOnCommand(int command) {
        Intent intent = new Intent("MusicService.ACTTION_CONTROL");
        intent.putExtra("command", command);
        // The "number" extra is added only for command 0, the command sent when the dialog opens a
        // new song.
        if (command == 0) {
            intent.putExtra("number", 0);
        }
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks cover an onDestroy that runs without onCreateDialog having registered or
        // bound anything.
        if (progressBarReceiver != null) {
            // unbindService sits under this check because bindService runs just before the
            // receivers are registered in onCreateDialog, so a non-null receiver means the bind
            // was also made.
            getContext().unregisterReceiver(progressBarReceiver);
            getContext().unbindService(playServiceConnection);
        }
        if (statusChangedReceiver != null) {
            getContext().unregisterReceiver(statusChangedReceiver);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private StatusChangedReceiver statusChangedReceiver = null;
    private ProgressBarReceiver progressBarReceiver = null;
    private int current_progress = 0;
    private boolean isPlaying = false;
    /**
     * Null until onServiceConnected; readers must handle that.
     */
    C_D_MusicService.SimplePlayBinder simplePlayBinder;
    private ServiceConnection playServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            simplePlayBinder = (C_D_MusicService.SimplePlayBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.c_d_activity_dialog, null);
        try {
            // On failure the dialog is dismissed but building continues, so the code below must
            // cope with a null song.
            song = getArguments().getParcelable("SONG");
        } catch (Exception e) {
            dismiss();
        }
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Only the close button or Back dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        Intent playIntent = new Intent(getContext(), C_D_MusicService.class);
        // Starting as well as binding keeps the service running after this dialog unbinds.
        getContext().startService(playIntent);
        getContext().bindService(playIntent, playServiceConnection, Context.BIND_AUTO_CREATE);
        bindBroadcastReceiver();
        title = view.findViewById(androidx.media.R.id.title);
        playPause = view.findViewById(R.id.play_pause);
        progress = view.findViewById(R.id.progress);
        seekBar = view.findViewById(R.id.sb_progress);
        startTime = view.findViewById(R.id.tv_current_time);
        maxTime = view.findViewById(R.id.tv_total_time);
        close = view.findViewById(R.id.close);
        download = view.findViewById(R.id.download);
        downloadProgress = view.findViewById(R.id.progressBar);
        viewPro = view.findViewById(R.id.view_progress);
        textProgress = view.findViewById(R.id.text_progress);
        downloaded = view.findViewById(R.id.downloaded);

        seekBar.setOnSeekBarChangeListener(this);
        // dismiss is requested but setup continues; the title below falls back to "Unknown"
        // through its catch.
        if (song == null) {
            try {
                dismiss();
            } catch (Exception e) {

            }
        }
        try {
            title.setText(song.getTitle());
        } catch (Exception e) {
            title.setText("Unknown");
        }

        // New-song path: queue the song, ask the service to play it, and show the spinner until
        // the duration broadcast (content 5) swaps it for the play button.
        if (!isPlaying) {
            C_D_SongsCollector.addSong(song);
            sendBroadcastOnCommand(0);
            playPause.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        } else {
            // Status 0 means playing, matching case 0 in StatusChangedReceiver, which also shows
            // the pause icon.
            if (C_D_MusicService.getCurrent_status() == 0) {
                playPause.setBackgroundResource(R.drawable.c_player_pause);
                isPlay = true;
            } else {
                playPause.setBackgroundResource(R.drawable.c_player_play);
                isPlay = false;
            }

            // Fills the bar and both time labels from the shared player so an already-playing
            // track is shown at its current spot.
            if (C_D_MusicService.mediaPlayer != null) {
                int Maxduration = (int) C_D_MusicService.mediaPlayer.getDuration();
                progress.setMax(Maxduration);
                seekBar.setMax(Maxduration);
                maxTime.setText(Constants.formatTime("mm:ss", Maxduration));
                seekBar.setProgress((int) C_D_MusicService.mediaPlayer.getCurrentPosition());
                startTime.setText(Constants.formatTime("mm:ss", C_D_MusicService.mediaPlayer.getCurrentPosition()));

            }
            progress.setVisibility(View.INVISIBLE);
        }

        playPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Command 1 is sent when pausing and 3 when resuming; the icon and flag change at
                // once rather than waiting for the status broadcast.
                if (isPlay) {
                    sendBroadcastOnCommand(1);
                    playPause.setBackgroundResource(R.drawable.c_player_play);
                    isPlay = false;
                } else {
                    sendBroadcastOnCommand(3);
                    playPause.setBackgroundResource(R.drawable.c_player_pause);
                    isPlay = true;
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad helper runs before the download starts.
                AdUtils.showDownload();
                downloadMusic();
            }
        });

        downloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), C_D_DownloadActivity.class));
            }
        });

        return dialog;
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host saved its state without an
     * IllegalStateException, at the cost that it may not come back after a restore.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for setProgress from ProgressBarReceiver alike, so the label
        // follows both.
        if (seekBar == this.seekBar) {
            startTime.setText(Constants.formatTime("mm:ss", progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek is sent only when the drag ends, as command 11 with the bar's position.
        if (seekBar == this.seekBar) {
            Intent intent = new Intent("MusicService.ACTTION_CONTROL");
            intent.putExtra("command", 11);
            intent.putExtra("seekBar_progress", seekBar.getProgress());
            getContext().sendBroadcast(intent);
        }
    }


    class StatusChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 matches no case, so a broadcast without a status is ignored.
            int status = intent.getIntExtra("status", -1);
            switch (status) {

                case 3:
                    Log.w("DisplayActivity", "STATUS_COMPLETED");
                    break;

                case 2:
                    Log.w("DisplayActivity", "STATUS_STOPPED");
                    // A stopped status closes every activity tracked by C_D_ActivityCollector.
                    C_D_ActivityCollector.finishAll();
                    break;

                case 0:
                    playPause.setBackgroundResource(R.drawable.c_player_pause);
                    isPlay = true;
                    break;

                case 1:
                    playPause.setBackgroundResource(R.drawable.c_player_play);
                    isPlay = false;
                    break;

            }
        }
    }

    /* 通过Broadcast接收后台Service更改的进度条进度 */
    class ProgressBarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 5 carries the track duration once playback is ready and 4 carries periodic position
            // updates; any other value is ignored.
            int flag = intent.getIntExtra("content", 0);
            switch (flag) {
                case 5:
                    int duration = intent.getIntExtra("duration", 0);
                    progress.setMax(duration); // 同时设置进度条最大长度
                    isPlay = true;
                    try {
                        // The binder may still be null here, and the catch leaves the earlier
                        // title in place.
                        title.setText(simplePlayBinder.getService().getSong().getTitle());
                    } catch (Exception e) {

                    }
                    playPause.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    playPause.setBackgroundResource(R.drawable.c_player_pause);
                    seekBar.setMax(duration);
                    maxTime.setText(Constants.formatTime("mm:ss", duration));
                    break;

                case 4:
                    current_progress = intent.getIntExtra("current_progress", 0);
                    seekBar.setProgress(current_progress);
                    // The label reads the player's own position, while the bar uses the broadcast
                    // value, so the two can differ slightly. Until the bind completes, the label
                    // takes the broadcast value.
                    startTime.setText(Constants.formatTime("mm:ss", simplePlayBinder == null ? current_progress : simplePlayBinder.getService().getPlayer().getCurrentPosition()));
                    break;

                default:
                    break;
            }
        }
    }
}
