/*
 * Downloads one song as an mp3 and reports its state through four abstract callbacks that a
 * subclass implements. Callers set the context, title and URL with the chained setters and then
 * call download. If the file already exists in the shared Music folder, download reports it as
 * complete; otherwise it starts a FileDownloader task that writes into the app's own music
 * directory. Progress updates a notification. On completion, CopyAsy copies the file into the
 * Music folder, deletes the temporary copy, asks the media scanner to index it and may open the
 * feedback screen.
 */
package music.player.ruansong.musicliuba.c_d_utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.regex.Pattern;

import music.player.ruansong.musicliuba.App;
import music.player.ruansong.musicliuba.FileUtil;
import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;
import music.player.ruansong.musicliuba.c_d_activity.FeedbackActivity;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackDialogFragment;
import music.player.ruansong.musicliuba.c_d_youtube.C_D_AsyncTaskParallel;
import music.player.ruansong.musicliuba.dao.Preferences;

public abstract class MusicDownloader implements Serializable {

    /**
     * Music folder on shared external storage, where each finished file ends up.
     */
    private String downloadDir;
    private String title;
    private String downloadUrl;
    private Pattern invalidCharacters;
    /**
     * Set only through setContext. downloadByMe and CopyAsy both read it, so setContext must be
     * called before download.
     */
    private Context context;
    
    public MusicDownloader() {
        this.downloadDir = Environment.getExternalStorageDirectory()+"/Music";
        // Any run of characters other than letters (with their marks), digits and underscore, in
        // any script, becomes a single space in setTitle.
        this.invalidCharacters = Pattern.compile("[^\\p{L}\\p{M}\\p{N}_]+");
    }
    
    /**
     * On download started
     */
    public abstract void onFileDownloadStarted();
    
    /**
     * On downloading
     * @param total download total length
     * @param progress so far length
     */
    public abstract void onDownloading(int total, int progress);
    
    /**
     * On download completed
     * @param file download file name
     */
    public abstract void onDownloadComplete(String file);

    /**
     * On download error
     */
    public abstract void onDownloadError();

    public void download() {
        checkParentIsExsit();
        // The path is built from title, so setTitle must run before download.
        String fileName = downloadDir + "/" + title + ".mp3";
        File file = new File(fileName);
        if (file.exists()){
            ToastUtils.showToast("You have already downloaded the song");
            // Here onDownloadComplete receives the full path, whereas the completed callback below
            // passes only the title.
            onDownloadComplete(fileName);
        }else{
            downloadByMe(title);
        }
    }

    /**
     * Download by “FileDownloader”
     * @param fileName 文件名
     */
    private void downloadByMe(String fileName) {
        // The task writes first into the app-specific music directory. The file is copied to
        // downloadDir later, under the same cleaned title.
        final String input = context.getExternalFilesDir(
                Environment.DIRECTORY_MUSIC).getPath()+"/"+title+".mp3";
        final String out =downloadDir + "/" + fileName + ".mp3";
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(input)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void started(BaseDownloadTask task) {
                        onFileDownloadStarted();
                        ToastUtils.showToast("Start Download");
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        onDownloading(totalBytes, soFarBytes);
                        // Notification id 100 is the running progress entry. It is replaced on
                        // each update and cancelled on completion or error.
                        getInitManager().notify(100, getNotification(soFarBytes, totalBytes, false, "Downloading...").build());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The subclass hears of completion before the copy to downloadDir has run,
                        // because CopyAsy starts afterwards and runs in parallel.
                        MusicDownloader.this.onDownloadComplete(title);
                        getInitManager().cancel(100);
                        // Id 21 is a separate entry. Passing -1 as soFarBytes leaves out the
                        // percentage and the progress bar.
                        getInitManager().notify(21, getNotification(-1, 1, true, "Download Complete").build());
                        new CopyAsy(input,out).executeInParallel();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        getInitManager().cancel(100);
                        MusicDownloader.this.onDownloadError();
                        ToastUtils.showToast("Download Error Please try again");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }
    
    /**
     * Runs through executeInParallel. The copy must finish before the temporary file is deleted
     * and before the scan, so these steps keep this order.
     */
    public class CopyAsy extends C_D_AsyncTaskParallel<Void, Void, Boolean> {
        String input;
        String out;

        public CopyAsy(String input, String out) {
            this.input = input;
            this.out = out;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            FileUtil.copyFiles(input, out);
            FileUtil.deleteFiles(input);

            // Registers the copied file with the media store as audio/mpeg so that media apps can
            // list it.
            MediaScannerConnection.scanFile(getContext(), new String[]{out}, new String[]{"audio/mpeg"}, null);

            ToastUtils.showLooper("Download Complete");

            // The feedback screen opens only when the stored index is 1 or less and the dialog
            // check returns true. Any exception is ignored, so the task still returns true.
            try {
                int index = Preferences.getIns(context).getIndex();
                if (index <= 1) {
                    boolean showFeedbackDialog = C_D_FeedbackDialogFragment.isShowFeedbackDialog(context);
                    if (showFeedbackDialog) {
                        context.startActivity(new Intent(context, FeedbackActivity.class));
                    }
                }
            } catch (Exception ignored) {
            }
            return true;
        }
    }

    /**
     * When soFarBytes is 0 or less, the text and the bar are left out. For 2,500 of 10,000 bytes
     * the text is "25%" and the bar's maximum is the byte total.
     */
    private NotificationCompat.Builder getNotification(int soFarBytes, int totalBytes, boolean over, String title) {

        Intent intent = new Intent(getContext(), C_D_MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, Constants.getPendingFlag());

        // Uses the "download" channel. setOngoing(!over) makes progress entries impossible to
        // swipe away, while the finished entry can be dismissed.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getContext(), "download")
                .setOngoing(!over)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentIntent(pendingIntent)
                .setContentTitle(title);

        if (soFarBytes > 0) {
            // The float cast avoids integer division, which would give 0 for every partial
            // download.
            int progress = (int) ((float) soFarBytes / totalBytes * 100F);
            notification.setContentText(progress + "%");
            notification.setProgress(totalBytes, soFarBytes, false);
        }
        return notification;
    }

    NotificationManager getInitManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Context getContext() {
        return App.getContext();
    }

    /**
     * Check if file directory exists
     */
    public void checkParentIsExsit(){
        File parent = new File(downloadDir);
        if (!parent.exists()){
            parent.mkdirs();
        }
    }

    /**
     * A null context falls back to the application context.
     */
    public MusicDownloader setContext(Context context) {
        if (context==null){
            this.context = App.getContext();
        }else {
            this.context = context;
        }
        return this;
    }

/**
     * 设置标题
     * @param title 歌曲名称
     * @return 
     */
    public MusicDownloader setTitle(String title){
        // For example, "AC/DC - Live!" becomes "AC DC Live" and "晴天 (Live)" becomes "晴天 Live".
        // A title with no letters or digits becomes empty.
        this.title = invalidCharacters.matcher(title).replaceAll(" ").trim();
        return this;
    }
    
    /**
     * 设置下载地址
     * @param downloadUrl 下载url mp3链接地址
     * @return 
     */
    public MusicDownloader setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
        return this;
    }
    
}
