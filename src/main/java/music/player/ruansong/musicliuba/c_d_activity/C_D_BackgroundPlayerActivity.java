/*
 * Shows a player screen for the service's current song and controls playback by broadcasting
 * numbered commands to C_D_MusicService, while two receivers update the screen from the service's
 * status and progress broadcasts. onCreate starts and binds the service and registers both
 * receivers. It then either makes this song the only queued entry and sends command 0, showing a
 * spinner until a duration broadcast arrives, or copies the state of the player that is already
 * running. The binder from onServiceConnected is used only to read the live position and the
 * current title. A nested MusicDownloader subclass shows download progress in an overlay, and
 * onDestroy unregisters, unbinds and cancels the timer.
 */
package music.player.ruansong.musicliuba.c_d_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.musicdownload.ffopmnh.R;

import java.util.Timer;
import java.util.regex.Pattern;

import music.player.ruansong.musicliuba.c_d_model.C_D_ActivityCollector;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.c_d_utils.Constants;
import music.player.ruansong.musicliuba.c_d_utils.MusicDownloader;

/**
 * As the seek bar listener, it updates the elapsed-time label on every progress change and sends a
 * seek command only when the user lets go.
 */
public class C_D_BackgroundPlayerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    private TextView title, startTime, maxTime;
    private ImageButton playPause, pre, next,download,downloaded;
    /**
     * True while the pause icon is shown. Button clicks and both receivers flip it, so it follows
     * whichever changed the state last.
     */
    private boolean isPlay = false;
    private SeekBar seekBar;
    private ProgressBar progress,downloadProgress;
    private C_D_Song song;//获取前台播放页面currentSong的信息
    private boolean isPlaying;//传递的是否在播放音乐信息
    private ImageView close;
    boolean isDownloaded;
    private StatusChangedReceiver statusChangedReceiver = null;
    private FrameLayout viewPro;
    private ProgressBarReceiver progressBarReceiver = null;
    //记录 当前播放进度
    private int current_progress = 0;//进度条

    private String path= Environment.getExternalStorageDirectory()+"/Music";
    private Pattern pattern = Pattern.compile("[^\\w\\d]+");
    private TextView textProgress;
    private Timer timer = new Timer();

    /**
     * Stays null until onServiceConnected runs, which happens after onCreate returns. Code that
     * reads it checks for null or sits inside a try block.
     */
    C_D_MusicService.SimplePlayBinder simplePlayBinder;

    //这里为前台Activity和后台Service建立联系，所以需要写一个ServiceConnectin 来监视Activity和Service的状态。
    private ServiceConnection playServiceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //传递过来一个Ibinder的对象，这个对象是我们在后台Serivce类里面构建的SimplePlayBinder对象，将这个对象返回并赋值给一个全局的binder对象，以后前台活动可以获取后台的信息。
            simplePlayBinder=(C_D_MusicService.SimplePlayBinder)service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_d_activity_player);
        // The song comes from a static field on the service, not from the intent. Only the playing
        // flag travels as an extra.
        song = C_D_MusicService.currentSong;
        isPlaying=getIntent().getBooleanExtra("isPlaying",false);
        //从前台传递过来的Intent，可以交与后方的Service进行数据访问。
        Intent intent=new Intent(this,C_D_MusicService.class);
        //以下两行代码是运行播放器后台服务，C_D_MusicService类中主要写的是播放音乐的主要方法。
        startService(intent);
        //bindervice()方法，将前台活动Activity和后台Service连接起来
        bindService(intent,playServiceConnection,BIND_AUTO_CREATE);
        //下面bindBroadcastReceiver()方法是接收后台广播信息的地方，例如歌曲的暂停，播放，以及总时长和播放进度。
        //通过广播与后台进行数据传递
        bindBroadcastReceiver();
        //初始化
        title = findViewById(R.id.title);
        playPause = findViewById(R.id.play_pause);
        progress = findViewById(R.id.progress);
        seekBar = findViewById(R.id.sb_progress);
        startTime = findViewById(R.id.tv_current_time);
        maxTime = findViewById(R.id.tv_total_time);
        close=findViewById(R.id.close);
        download=findViewById(R.id.download);
        downloadProgress=findViewById(R.id.progressBar);
        viewPro=findViewById(R.id.view_progress);
        textProgress=findViewById(R.id.text_progress);
        downloaded=findViewById(R.id.downloaded);
        seekBar.setOnSeekBarChangeListener(this);
        pre = findViewById(R.id.play_prev);
        next = findViewById(R.id.play_next);
        // Finishing here skips the listeners, but the receivers are already registered and the
        // service is already bound, so onDestroy still has matching unregister and unbind calls.
        if (song == null) {
            finish();
            return;
        }
        try{
            title.setText(song.getTitle());
        }catch (Exception e){
            // If reading the title throws, the label falls back to "Unknown" instead of crashing
            // the screen.
            title.setText("Unknown");
        }
        // Local songs hide the download button, since only remote songs have a URL to fetch.
        if (song.getType() == C_D_Song.Type.LOCAL) {
            download.setVisibility(View.INVISIBLE);
        }else {
            download.setVisibility(View.VISIBLE);
        }
        // When nothing is playing yet, this song becomes the only queue entry and command 0 is
        // sent with position 0, so it is this song that starts. The play button stays hidden
        // behind the spinner until ProgressBarReceiver case 5 swaps them.
        if (!isPlaying){//如果不是播放音乐信息，将当前的歌曲放进时间表并开始播放。
            C_D_SongsCollector.clear();
            C_D_SongsCollector.addSong(song);
            sendBroadcastOnCommand(0);
            playPause.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.VISIBLE);
        }else {//如果已经在播放，同步后台的播放状态和进度
            //getCurrent_status()是后台播放音乐的状态
            if (C_D_MusicService.getCurrent_status() == 0) {//如果是播放状态，就显示暂停按钮。
                // Status 0 means the service is playing, so the button offers pause.
                playPause.setImageResource(R.drawable.c_player_pause);
                isPlay = true;
            }else {//更换播放和暂停图标
                playPause.setImageResource(R.drawable.c_player_play);
                isPlay = false;
            }
            SimpleExoPlayer mediaPlayer = C_D_MusicService.mediaPlayer;//获取后台服务的播放器
            if (mediaPlayer != null) {//当后台播放起来的时候，获取当前的进度，刷新前台进度。
                int totalDuration = (int) mediaPlayer.getDuration();//获取当前播放音频的总时长
                // The spinner's maximum is set along with the seek bar's, so both bars share the
                // same millisecond scale.
                progress.setMax(totalDuration);
                seekBar.setMax(totalDuration);
                //全局变量maxTime,显示总时长
                maxTime.setText(Constants.formatTime("mm:ss", totalDuration));
                //将后台当前的播放进度传递给前台刷新当前进度
                seekBar.setProgress((int) C_D_MusicService.mediaPlayer.getCurrentPosition());
                //将后台当前的播放进度传递给前台刷新当前进度
                startTime.setText(Constants.formatTime("mm:ss", C_D_MusicService.mediaPlayer.getCurrentPosition()));
            }
            progress.setVisibility(View.INVISIBLE);
        }
        //上一首
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcastOnCommand(4);
            }
        });
        //下一首
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcastOnCommand(5);
            }
        });
        //播放或暂停歌曲
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips right away without waiting for the service. A later status
                // broadcast sets it again to the service's actual state.
                if (isPlay) {
                    //播放状态则暂停
                    sendBroadcastOnCommand(1);
                    playPause.setImageResource(R.drawable.c_player_play);
                    isPlay = false;
                } else {
                    //暂停状态则播放
                    sendBroadcastOnCommand(3);
                    playPause.setImageResource(R.drawable.c_player_pause);
                    isPlay = true;
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdUtils. showDownload();
                downloadMusic();
            }
        });

        downloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(C_D_BackgroundPlayerActivity.this,C_D_DownloadActivity.class));
            }
        });
    }

    /**
     * The download UI has three stages. When the download starts, the button gives way to the
     * progress overlay. An error resets the overlay and brings the button back. When it completes,
     * the overlay hides and the downloaded button appears, which opens C_D_DownloadActivity.
     */
    class MusicDownload extends MusicDownloader{
        @Override
        public void onFileDownloadStarted() {
            download.setVisibility(View.INVISIBLE);
            viewPro.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDownloadError() {
            downloadProgress.setProgress(0);
            textProgress.setText("0%");
            download.setVisibility(View.VISIBLE);
            viewPro.setVisibility(View.INVISIBLE);

        }

        @Override
        public void onDownloading(int total, int soFar) {
            // The guard keeps max above zero and avoids dividing by zero. With total=2000 and
            // soFar=500, percent is 25.0 and the label reads "25%". The int cast truncates, so
            // 33.9 shows as "33%".
            if (total>0){
                downloadProgress.setMax(total);
                downloadProgress.setProgress(soFar);
                float percent=(float)soFar/(float)total*100;
                textProgress.setText((int)percent+"%");
            }
        }

        @Override
        public void onDownloadComplete(String file) {
            isDownloaded=true;
            textProgress.setText("100%");
            download.setVisibility(View.INVISIBLE);
            downloaded.setVisibility(View.VISIBLE);
            viewPro.setVisibility(View.INVISIBLE);
        }
    }


    private void downloadMusic() {
        // The song's data path serves as the download URL and its title names the download.
        new MusicDownload().setContext(this).setDownloadUrl(song.getDataPath()).setTitle(song.getTitle()).download();

    }

    /**
     * 进度条更新
     */
    class ProgressBarReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Content 4 is a periodic position update and content 5 announces the duration once a
            // track has started. Any other value, including a missing extra, does nothing.
            int content = intent.getIntExtra("content", 0);
            switch (content) {
                case 4:
                    current_progress = intent.getIntExtra("current_progress", 0);
                    seekBar.setProgress(current_progress);
                    // The label reads the live player position through the binder instead of the
                    // broadcast value, which it takes only until the bind completes.
                    startTime.setText(Constants.formatTime("mm:ss",simplePlayBinder == null ? current_progress : simplePlayBinder.getService().getPlayer().getCurrentPosition()));
                    break;
                case 5:
                    // A missing extra gives a duration of 0, which sets both maximums to 0.
                    int duration = intent.getIntExtra("duration", 0);
                    progress.setMax(duration);
                    isPlay = true;
                    try{
                        // The title comes from the service because previous and next can change
                        // the song after this screen opened. If the binder is still null, the
                        // exception is swallowed and the old title stays.
                        title.setText(simplePlayBinder.getService().getSong().getTitle());
                    }catch (Exception e){
                    }
                    playPause.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    playPause.setImageResource(R.drawable.c_player_pause);
                    seekBar.setMax(duration);
                    maxTime.setText(Constants.formatTime("mm:ss",duration));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 状态更新
     */
    class StatusChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which falls through to the default branch and is ignored.
            int status = intent.getIntExtra("status", -1);
            switch (status) {
                case 0:
                    //后台开始播放音乐
                    playPause.setImageResource(R.drawable.c_player_pause);
                    isPlay = true;
                    break;
                case 1:
                    playPause.setImageResource(R.drawable.c_player_play);
                    isPlay = false;
                    break;
                case 2:
                    Log.w("DisplayActivity", "STATUS_STOPPED");
                    // A stopped service closes every activity tracked by C_D_ActivityCollector,
                    // not just this one.
                    C_D_ActivityCollector.finishAll();
                    break;
                case 3:
                    Log.w("DisplayActivity", "STATUS_COMPLETED");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 绑定广播接收器
     */
    private void bindBroadcastReceiver() {
        //bind StatusChangedReceiver
        statusChangedReceiver = new StatusChangedReceiver();
        // These action strings must match the ones the service sends and listens for character for
        // character, including the ACTTION spelling. A mismatch silently cuts the link.
        IntentFilter statusIntentFilter = new IntentFilter("MusicService.ACTTION_UPDATE");
        registerReceiver(statusChangedReceiver, statusIntentFilter);

        progressBarReceiver = new ProgressBarReceiver();
        IntentFilter progressIntentFilter = new IntentFilter("MusicService.PROGRESS");
        registerReceiver(progressBarReceiver, progressIntentFilter);
    }

    /**
     * 在这里实现前台与后台的状态Musicservice进行音频的播放 播放 下一曲 上一曲 暂停 进度更新 的的状态信息传递
     * 发广播
     */
    private void sendBroadcastOnCommand(int command) {
        Intent intent = new Intent("MusicService.ACTTION_CONTROL");
        intent.putExtra("command", command);
        // Only the start command carries a queue index. Index 0 is the single song queued in
        // onCreate.
        if (command == 0) {
            //传递音频播放的位置
            intent.putExtra("number", 0);
        }
        sendBroadcast(intent);
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are registered and the service bound early in onCreate. The null checks
        // only matter if onCreate failed before that point.
        if (progressBarReceiver != null) unregisterReceiver(progressBarReceiver);
        if (statusChangedReceiver != null) unregisterReceiver(statusChangedReceiver);
        unbindService(playServiceConnection);
        // The timer is cancelled so its thread does not outlive the activity.
        timer.cancel();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so the label follows both user drags and broadcast updates.
        if (seekBar == this.seekBar) {
            startTime.setText(Constants.formatTime("mm:ss", progress));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == this.seekBar) {
            Intent intent = new Intent("MusicService.ACTTION_CONTROL");
            // The seek position is sent as command 11 with a millisecond value in the seek bar's
            // scale, which was set from the track duration.
            intent.putExtra("command", 11);
            intent.putExtra("seekBar_progress", seekBar.getProgress());
            sendBroadcast(intent);
        }
    }
}
