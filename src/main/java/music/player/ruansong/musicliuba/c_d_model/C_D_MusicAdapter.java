/*
 * Binds C_D_Song rows in a list and turns a tap into playback or a download. convert wires local
 * rows to the C_D_OnClickItem set with setOnclick, and wires online rows to getMusicInfo.
 * getMusicInfo shows an ad and resolves an audio URL for the song's platform through a background
 * lookup. It stores that URL as the song's data path, then calls playMusic. playMusic either
 * downloads the file or opens PlayerDialog through the fragment manager set with
 * setFragmentManager. A loading dialog covers each lookup, and a failure closes it and shows a
 * toast.
 */
package music.player.ruansong.musicliuba.c_d_model;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.media.R;

import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.pedaily.yc.ycdialoglib.dialog.loading.ViewLoading;

import java.io.IOException;
import java.util.List;

import music.player.ruansong.musicliuba.App;
import music.player.ruansong.musicliuba.GetYoutubeListener;
import music.player.ruansong.musicliuba.GetYoutubeVideoTask;
import music.player.ruansong.musicliuba.c_d_activity.PlayerDialog;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_OnClickItem;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.c_d_utils.C_D_HttpUtil;
import music.player.ruansong.musicliuba.c_d_utils.C_D_ToastUtil;
import music.player.ruansong.musicliuba.c_d_utils.MusicDownloader;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_GetDesiredStreamListener;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_GetVideoStreamTask;
import music.player.ruansong.musicliuba.c_d_youtube.C_d_StreamMetaData;
import music.player.ruansong.musicliuba.playlist.C_BaseAdapter;
import music.player.ruansong.musicliuba.playlist.C_BaseHolder;

import okhttp3.Call;

public class C_D_MusicAdapter extends C_BaseAdapter<C_D_Song> {
    private C_D_OnClickItem onClickItem;
    FragmentManager fragmentManager;
    private Context mContext;
    private Activity activity;

    /**
     * Without it showPlayerDialog returns at once, so a tap to play opens nothing.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The context must be an Activity, because the constructor casts it.
     */
    public C_D_MusicAdapter(Context context, List<C_D_Song> datas, int layout) {
        super(context, datas, layout);
        mContext = context;
        activity = (Activity)context;
    }

    /**
     * Must be set before any local row is tapped, since the local handlers call it with no null
     * check.
     */
    public void setOnclick(C_D_OnClickItem onClickItem){
        this.onClickItem=onClickItem;
    }

    @Override
    public void convert(final int position, C_BaseHolder holder, final C_D_Song item) {
        holder.setText(R.id.title,item.getTitle());
        holder.setText(com.musicdownload.ffopmnh.R.id.artist,item.getArtist());
        // Only LOCAL and ONLINE rows get handlers here. On a local row the more_options button
        // deletes the song, and on an online row it downloads it.
        switch (item.getType())
        {
            // Local rows hide the artist line and show a delete icon with a fixed album image.
            case LOCAL:
                holder.setImageResource(com.musicdownload.ffopmnh.R.id.more_options,com.musicdownload.ffopmnh.R.drawable.c_d_ic_delete);
                holder.setImageResource(com.musicdownload.ffopmnh.R.id.song_image,com.musicdownload.ffopmnh.R.drawable.c_d_icon_album_search);
                holder.setViewVisibility(com.musicdownload.ffopmnh.R.id.artist,View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickItem.onClick(item,position);
                    }
                });
                holder.setViewOnClickListener(com.musicdownload.ffopmnh.R.id.more_options, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickItem.onDelete(item);
                    }
                });
                break;
            // A tap on the row plays the song (isDownload false), and the more_options button
            // downloads it (isDownload true).
            case ONLINE:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMusicInfo(item,false);
                    }
                });
                holder.setViewOnClickListener(com.musicdownload.ffopmnh.R.id.more_options, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMusicInfo(item,true);
                    }
                });
                break;
        }
    }

    /**
     * isDownload picks both the ad shown first and what playMusic does with the resolved URL. Each
     * lookup callback ends in finishLoad or tryAgain, which closes the loading dialog opened
     * before the lookup.
     */
    private void getMusicInfo(final C_D_Song item, final boolean isDownload){
        if (isDownload){
            AdUtils.showDownload();
        }else {
            AdUtils.showAd();
        }
        // A platform with no case below gets the ad and nothing else.
        switch (item.getPlatform()){
            case YT:
                loading();
                // With engine "2" a YT song is resolved the same way as YT2. Any other value uses
                // C_D_GetVideoStreamTask, and the URI it returns becomes the data path.
                if (App.getFreeMusic().getTubeEngine().equals("2")){
                    new GetYoutubeVideoTask(item.getId(), new GetYoutubeListener() {
                        @Override
                        public void onGet(VideoInfo videoInfo) {
                            try {
                                finishLoad();
                                // The first audio format is used. If there are none, get throws
                                // and the catch asks the user to try again.
                                String url=videoInfo.audioFormats().get(0).url();
                                finishLoad();
                                item.setDataPath(url);
                                playMusic(item,isDownload);
                            }catch (Exception e){
                                tryAgain();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            tryAgain();
                        }
                    }).executeInParallel();
                }else {
                    new C_D_GetVideoStreamTask(item.getId(), new C_D_GetDesiredStreamListener() {
                        @Override
                        public void onGetDesiredStream(C_d_StreamMetaData streamMetaData) {
                            finishLoad();
                            item.setDataPath(streamMetaData.getUri().toString());
                            playMusic(item,isDownload);
                        }

                        @Override
                        public void onGetDesiredStreamError(String error) {
                            tryAgain();
                        }
                    },false).executeInParallel();
                }
                break;
            // YT2 songs, which C_D_YTFragment2 tags this way, always go through
            // GetYoutubeVideoTask and use the first audio format, as in the YT branch.
            case YT2:
                loading();
                new GetYoutubeVideoTask(item.getId(), new GetYoutubeListener() {
                    @Override
                    public void onGet(VideoInfo videoInfo) {
                        try {
                            finishLoad();
                            String url=videoInfo.audioFormats().get(0).url();
                            finishLoad();
                            item.setDataPath(url);
                            playMusic(item,isDownload);
                        }catch (Exception e){
                            tryAgain();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        tryAgain();
                    }
                }).executeInParallel();
                break;
            // KG and KW both ask C_D_HttpUtil for the audio URL with the same callback type. Only
            // KG also needs the album id.
            case KG:
                loading();
                C_D_HttpUtil.getKgInfo(item.getId(), item.getAlbumId(), new C_D_HttpUtil.KGCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        finishLoad();
                        // A null exception means the lookup ended without a URL and is shown as
                        // "No data". A real IOException asks the user to retry.
                        if (e==null){
                            noData();
                        }else {
                            tryAgain();
                        }
                    }

                    @Override
                    public void onResponse(Call call, String audioUrl) throws IOException {
                        finishLoad();
                        item.setDataPath(audioUrl);
                        playMusic(item,isDownload);
                    }
                });
                break;
            case KW:
                loading();
                C_D_HttpUtil.getKWInfo(item.getId(), new C_D_HttpUtil.KGCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        finishLoad();
                        if (e==null){
                            noData();
                        }else {
                            tryAgain();
                        }
                    }

                    @Override
                    public void onResponse(Call call, String audioUrl) throws IOException {
                        finishLoad();
                        item.setDataPath(audioUrl);
                        playMusic(item,isDownload);
                    }
                });
                break;
            // JMD and VK songs go straight to playMusic with their data path as it is, with no
            // lookup and no loading dialog.
            case JMD:
            case VK:
                if (!isDownload){
                    C_D_ToastUtil.show("Preparing to play the song");
                }
                playMusic(item,isDownload);
                break;
        }
    }

    private void loading(){
        ViewLoading.show(mContext,"Loading",true);
    }
    private void finishLoad(){
        ViewLoading.dismiss(mContext);
    }

    /**
     * Only shows the toast, so callers close the loading dialog before calling it.
     */
    private void noData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                C_D_ToastUtil.show("No data");
            }
        }).start();
    }
    /**
     * Closes the loading dialog itself, so error callbacks can call it directly.
     */
    private void tryAgain(){
        finishLoad();
        new Thread(new Runnable() {
            @Override
            public void run() {
                C_D_ToastUtil.show("Please try again");
            }
        }).start();
    }

    /**
     * The song's data path must already hold the resolved URL.
     */
    private void playMusic(C_D_Song data, boolean isDownload){
        if (isDownload){
            new Downloader()
                    .setDownloadUrl(data.getDataPath())
                    .setTitle(data.getTitle())
                    .setContext(mContext)
                    .download();
        }else {
            // Playing one song first empties the shared C_D_SongsCollector list.
            C_D_SongsCollector.clear();
            showPlayerDialog(data);
        }
    }

    public void showPlayerDialog(C_D_Song data) {
        // With no fragment manager, nothing is shown and nothing is reported.
        if (fragmentManager == null) return;
        PlayerDialog dialog = new PlayerDialog();
        Bundle bundle = new Bundle();
        // The song goes to PlayerDialog as a Parcelable under the key "SONG".
        bundle.putParcelable("SONG",data);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "PlayerDialog");
    }

    /**
     * Starts downloads with the progress, completion and error callbacks all left empty, so the
     * adapter reports nothing once a download starts.
     */
    class Downloader extends MusicDownloader {
        public void onDownloadComplete(String filePath) {}
        public void onDownloadError() {}
        public void onDownloading(int total, int progress) {}
        public void onFileDownloadStarted() {}
    }

}
