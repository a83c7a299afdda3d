/*
 * Shows audio files that are already on external storage and offers actions on each. When the view
 * is created, getMusic scans four fixed folders, newest file first within each folder. Each .mp3
 * or .m4a file becomes a local C_D_Song appended to the shared songs list. Tapping a row hands the
 * whole list to C_D_SongsCollector and broadcasts the row index. The second callback opens a menu
 * for playlist, share, ringtone and delete. getId resolves a file path to its MediaStore row id,
 * which the playlist, ringtone and fallback delete paths use, with 0 meaning no row was found.
 */
package music.player.ruansong.musicliuba.c_d_fragments;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.musicdownload.ffopmnh.R;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.c_d_model.C_D_SongsCollector;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.playlist.C_AddToPlaylistDialog;
import music.player.ruansong.musicliuba.playlist.Song;

public class C_D_MyDownloadFragment extends C_D_BaseMusicFragment implements C_D_OnClickItem {

    /**
     * These folders are scanned in onCreateView in field order. downloadDir0 sits inside
     * downloadDir, but getMusic skips subfolders, so its files are not listed twice.
     */
    private String downloadDir = Environment.getExternalStorageDirectory() + "/Music";
    private String downloadDir0 = Environment.getExternalStorageDirectory() + "/Music/AFreeMusic";
    private String downloadDir1 = Environment.getExternalStorageDirectory() + "/AFreeMusic";
    private String downloadDir2 = Environment.getExternalStorageDirectory() + "/ADownloadMusic1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the scan because getMusic and the lines below use adapter and please.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getMusic(downloadDir);
        getMusic(downloadDir0);
        getMusic(downloadDir1);
        getMusic(downloadDir2);
        adapter.setOnclick(this);
        // The empty-state image shows only when none of the four folders produced a song.
        please.setVisibility(View.GONE);
        if (songs.size() <= 0) {
            please.setImageResource(R.drawable.c_d_ic_empty);
            please.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Every file is listed in onCreateView, so there is no further page to fetch.
     */
    @Override
    public void onLoadMore(String search) {

    }

    /**
     * Appends to songs rather than replacing it, which is how the four calls in onCreateView build
     * one list. A missing folder adds nothing.
     */
    public void getMusic(String filePath) {
        File music = new File(filePath);
        if (music.exists()) {
            File[] files = music.listFiles();
            // listFiles returns null when the directory cannot be read
            if (files == null) {
                return;
            }
            List<File> contents = new ArrayList<>(Arrays.asList(files));
            // Drops subfolders and anything else that is not a plain file, so the scan is not
            // recursive. Stepping i back rechecks the entry that shifted into the removed slot.
            // For example, with [dir, song.mp3], removing dir at 0 moves song.mp3 to index 0, and
            // that index is checked next.
            for (int i = 0; i < contents.size(); i++) {
                if (!contents.get(i).isFile()) {
                    contents.remove(i);
                    i--;
                }
            }
            File[] musicFiles = contents.toArray(new File[contents.size()]);
            File[] musicFileTmps = sortByDownloadRecentDate(musicFiles);
            for (File file : musicFileTmps) {
                String fileEndingExt = file.getName();
                C_D_Song song = new C_D_Song();
                // The suffix test is case-sensitive, so a name ending in .MP3 is skipped.
                if (fileEndingExt.endsWith(".mp3") || fileEndingExt.endsWith(".m4a")) {
                    // The title is the name minus its last dot-separated part. For example,
                    // "a.b.mp3" splits into a, b and mp3 and becomes "a.b", while "song.mp3"
                    // becomes "song".
                    String[] fileNames = fileEndingExt.split("\\.");
                    if (fileNames.length > 2) {
                        String nameTitle = fileNames[0];
                        for (int i = 1; i < fileNames.length - 1; i++) {
                            nameTitle = nameTitle + "." + fileNames[i];
                        }
                        song.setTitle(nameTitle);
                    } else {

                        song.setTitle(fileNames[0]);
                    }
                    // The artist shown is the folder name, for example AFreeMusic, not a tag read
                    // from the file.
                    if (file.getParentFile() != null) {
                        song.setArtist(file.getParentFile().getName());
                    }
                    song.setDataPath(file.getPath());
                    song.setType(C_D_Song.Type.LOCAL);
                    songs.add(song);
                }
            }
            // The adapter is refreshed after each folder, not once after all four.
            adapter.setDatas(songs);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new array ordered newest first. The array passed in is also reordered in place,
     * oldest first.
     */
    public File[] sortByDownloadRecentDate(File[] musicFileTmps) {
        Arrays.sort(musicFileTmps, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Compares by sign instead of casting the long difference to int, which could
                // overflow and flip the order for timestamps far apart.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
        });
        List<File> fileList = new ArrayList<>(Arrays.asList(musicFileTmps));
        // Reversing the ascending sort by modification time gives newest first.
        Collections.reverse(fileList);
        musicFileTmps = fileList.toArray(new File[fileList.size()]);
        return musicFileTmps;
    }

    @Override
    public void onClick(C_D_Song song, int positionInList) {
        AdUtils.showLocal();
        Toast.makeText(getContext(), "Start playing  " + song.getTitle(), Toast.LENGTH_SHORT).show();
        // The shared list is set before the broadcast, so the index sent next points into the same
        // list the user tapped.
        C_D_SongsCollector.setSongsList(songs);
        sendBroadcastOnCommand(positionInList);
    }


    /**
     * i is the row position in songs. It is sent as the number extra together with a command extra
     * of 0.
     */
    private void sendBroadcastOnCommand(int i) {
        Intent intent = new Intent("MusicService.ACTTION_CONTROL");
        intent.putExtra("command", 0);
        intent.putExtra("number", i);
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onDelete(C_D_Song song) {
        // Despite its name, this method opens a menu of four actions. The index i passed to the
        // listener follows the order of items.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // 设置对话框的标题
        builder.setTitle(song.getTitle());
        String[] items = {"Add to playlist", "Share", "Set Ringtone", "Delete"};
        // 设置单击事件监听器
        builder.setItems(items, (dialogInterface, i) -> {
            // 在这里处理选择菜单项事件.
            // ---------------------------这里的int i 就是你选择得东西-----------------------------------
            switch (i) {
                case 0:
                    // getId gives 0 when the file has no MediaStore row, and that 0 goes into the
                    // playlist entry.
                    C_AddToPlaylistDialog.create(new Song(song.getTitle(), song.getArtist(), song.getDataPath(), getId(song.getDataPath()))).show(getFragmentManager(), "ADD_PLAYLIST");
                    break;
                case 1:
                    shareMusic(song);
                    break;
                case 2:
                    requestSetRingtone(song);
                    break;
                case 3:
                    deleteFile(song);
                    break;
            }
        });
        builder.show();
    }

    private void requestSetRingtone(C_D_Song song) {
        // From Android 6.0, writing system settings needs a grant that the user gives in a system
        // screen. Settings.System.canWrite checks for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasPermission = ((Settings.System.canWrite(getContext())));
            if (hasPermission) {
                try {
                    setRingtone(getContext(), getId(song.getDataPath()));
                } catch (Exception e) {
                    ToastUtils.showToast("Set the ringtone fail");
                }
            } else {
                // Without the grant, only the settings screen opens and the ringtone is not set.
                // The user must pick the action again after granting.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, 0);
            }
        } else {
            try {
                setRingtone(getContext(), getId(song.getDataPath()));
            } catch (Exception e) {
                ToastUtils.showToast("Set the ringtone fail");
            }
        }

    }

    /**
     * id is a MediaStore audio row id from getId, and the ringtone setting stores its content URI.
     */
    private void setRingtone(Context context, long id) {
        ContentResolver resolver = context.getContentResolver();
        //查询音乐文件在sd卡中的uri路径
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.TITLE}, MediaStore.MediaColumns._ID + "=?", new String[]{String.valueOf(id)}, null);
        } catch (SecurityException e) {
            ToastUtils.showToast("Set the ringtone fail");
            return;
        }
        try {
            // Exactly one row must match. An id of 0 from an unindexed file matches none, and the
            // method returns without a message.
            if (cursor != null && cursor.getCount() == 1) {
                cursor.moveToFirst();
            } else {
                return;
            }
            // Stores the URI as a string in the RINGTONE system setting. Any exception from this
            // write is reported by the catch below as a failure toast.
            Settings.System.putString(resolver, Settings.System.RINGTONE, uri.toString());
            Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ToastUtils.showToast("Set the ringtone fail");
            }catch (SecurityException e1){
                ToastUtils.showToast("Set the ringtone fail");
            }
        } finally {
            // The cursor is closed on every path after a successful query, including the early
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private void shareMusic(C_D_Song song) {
        File share = new File(song.getDataPath());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri;
        shareIntent.setType("audio/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), "com.musicdownload.ffopmnh.provider", share);//注意provider的名字
        } else {
            uri = Uri.fromFile(share);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    private void deleteFile(C_D_Song song) {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(getContext())
                .setMessage("Are you sure to delete " + song.getTitle() + " ?")
                // 是否确认删除的提示信息
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Compares titles only, so another file that shares the playing song's
                        // title is blocked too.
                        C_D_Song song1 = C_D_MusicService.currentSong;
                        if (song1 != null && song1.getTitle().equals(song.getTitle())) {
                            Toast.makeText(getContext(), "You cannot delete the song that is playing", Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(song.getDataPath());
                        // After a direct delete, the media scanner broadcast lets MediaStore drop
                        // its entry. The song then leaves both the shared player list and this
                        // list.
                        if (file.delete()) {
                            Intent _Intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + song.getDataPath()));
                            getContext().sendBroadcast(_Intent);
                            C_D_SongsCollector.removeSong(song);
                            songs.remove(song);
                            adapter.setDatas(songs);
                            adapter.notifyDataSetChanged();
                        } else {
                            try {
                                // When the file cannot be removed directly, the delete goes
                                // through MediaStore by row id.
                                long id = getId(song.getDataPath());
                                try {
                                    getContext().getContentResolver().delete(
                                            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id),
                                            MediaStore.Audio.Media._ID + " = ?",
                                            new String[]{String.valueOf(id)});
                                } catch (SecurityException securityException) {
                                    // On Android 11 and later, a denied delete becomes a system
                                    // confirmation dialog for the user. On earlier versions the
                                    // exception is swallowed and the file stays.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        // Permission denied, get permission with media
                                        List<Uri> list = new ArrayList<>();
                                        list.add(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
                                        PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContext().getContentResolver(), list);
                                        startIntentSenderForResult(pendingIntent.getIntentSender(), 0x101, null, 0, 0, 0, null);
                                    }
                                }
                                // The file is still there when no media row matched it or the
                                // user has yet to confirm the delete request; the song stays.
                                if (file.exists()) {
                                    return;
                                }

                                // Reached only once the file is gone. notifyChange tells observers
                                // of the audio table to reload.
                                C_D_SongsCollector.removeSong(song);
                                getContext().getContentResolver().notifyChange(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
                                songs.remove(song);
                                adapter.setDatas(songs);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // Any other failure, such as a failed query inside getId, ends in
                                // this toast and leaves the list unchanged.
                                Toast.makeText(getContext(), "delete failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        myBuilder.show();
    }

    /**
     * Finds the MediaStore audio row whose DATA column equals the full path and returns its _ID.
     * It returns 0 when the query yields no cursor or nothing matches.
     */
    private long getId(String path) {
        Uri baseUri = MediaStore.Audio.Media.getContentUriForPath(path);
        Cursor c = getContext().getContentResolver().query(baseUri, null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        if (c == null) {
            return 0;
        }
        long id = 0;
        if (c.moveToFirst() && c.getCount() > 0) {
            id = c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID));
        }
        c.close();
        return id;
    }
}
