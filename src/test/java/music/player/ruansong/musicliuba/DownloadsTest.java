/*
 * Tests the downloads screen against real files. Before each test, two mp3 files with different
 * modified times and a .txt file are written under Music, and an m4a file under AFreeMusic. Each
 * test then opens the activity, reads the titles of the laid-out rows and drives a row's menu.
 * From the tests, the menu positions are 0 add to playlist, 1 share, 2 set as ringtone and 3
 * delete. Effects are checked through the files themselves, the music service's current song, the
 * settings provider, the clipboard, toasts and the Intents that Host keeps.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.musicdownload.ffopmnh.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_activity.C_D_DownloadActivity;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class DownloadsTest extends AppTestBase {
    /**
     * These handles let tests delete a file or check that it still exists. notes.txt is not kept
     * because no test touches it again.
     */
    private File older;
    private File newer;
    private File other;

    @Before
    public void placeFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The same bytes go into every file, notes.txt included, so content cannot be what keeps
        // the text file off the list. The path is relative to the working directory of the test
        // run.
        byte[] audio = Files.readAllBytes(Paths.get("stubs/server/audio/tone-short.mp3"));
        older = write(new File(root, "Music/Old Song.mp3"), audio, 1_000_000L);
        newer = write(new File(root, "Music/New Song.mp3"), audio, 2_000_000L);
        write(new File(root, "Music/notes.txt"), audio, 3_000_000L);
        other = write(new File(root, "AFreeMusic/Free.m4a"), audio, 500_000L);
    }

    /**
     * mkdirs lets the first write into Music or AFreeMusic succeed. The modified time is set after
     * writing because writing would replace it, and it decides the list order.
     */
    static File write(File file, byte[] data, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        file.setLastModified(modified);
        return file;
    }

    private RecyclerView list(C_D_DownloadActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_cont);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // getChildCount counts only the rows attached to the RecyclerView, not the adapter's whole
        // list. The assertions expect all of these few rows to be laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Opens the row menu of a row and picks an item.
     */
    private void rowMenu(RecyclerView list, int row, int item) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
        // must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.more_options).performClick();
        // The clock runs first so that the menu dialog is showing before getLatestDialog reads it.
        host.run(50);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click is by list position, with the item index also used as the id. No view is
        // needed because the dialog's listener reads the position.
        menu.getListView().performItemClick(null, item, item);
        host.run(100);
    }

    private C_D_DownloadActivity open() {
        C_D_DownloadActivity activity = host.start(C_D_DownloadActivity.class);
        host.run(100);
        return activity;
    }

    @Test
    public void listsAudioFilesNewestFirstAndPlaysFromATappedRow() {
        RecyclerView list = list(open());
        // The order comes from the modified times across both folders: 2,000,000 for New Song,
        // 1,000,000 for Old Song and 500,000 for Free. notes.txt is absent, and the titles drop
        // the file extension.
        assertEquals(List.of("New Song", "Old Song", "Free"), titles(list));

        // Row 1 is Old Song, so playback should start there and not at the top of the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        host.run(100);
        assertEquals("Old Song", C_D_MusicService.currentSong.getTitle());
        // At the end of one song the list goes on to the next.
        assertTrue(host.waitFor(() -> "Free".equals(C_D_MusicService.currentSong.getTitle()), 8000));
    }

    @Test
    public void emptyFoldersShowTheEmptyImage() {
        // With the three audio files gone, only notes.txt is left, which the screen does not list.
        older.delete();
        newer.delete();
        other.delete();
        C_D_DownloadActivity activity = open();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_cont);
        assertEquals(android.view.View.VISIBLE, fragment.getView().findViewById(R.id.please_search).getVisibility());
        // getCreatedFromResId checks which drawable resource the image was set from, not just that
        // it is visible.
        assertEquals(R.drawable.c_d_ic_empty, shadowOf(((android.widget.ImageView) fragment.getView().findViewById(R.id.please_search)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowMenuSharesThroughTheFileProvider() {
        RecyclerView list = list(open());
        rowMenu(list, 0, 1);
        // The share goes out as a chooser for another package, so Host.follow stores it in
        // otherIntents instead of starting it. That is why the last entry is read here.
        Intent chooser = host.otherIntents.get(host.otherIntents.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.musicdownload.ffopmnh.provider", stream.getAuthority());
        // Either form of the name is accepted, since the space may or may not be percent-encoded
        // depending on how the Uri was built.
        assertTrue(stream.getPath().endsWith("New%20Song.mp3") || stream.getPath().endsWith("New Song.mp3"));
    }

    /** The device's media store, knowing the one file it was told about. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The test sets this before registering the provider. query matches only when the first
         * selection argument equals this path or "7".
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.MediaColumns.TITLE});
            // This answers both a lookup by file path and a lookup by id, returning one row with
            // id 7. With no selection arguments the cursor comes back empty.
            if (args != null && (args[0].equals(path) || args[0].equals("7"))) {
                cursor.addRow(new Object[]{7L, "New Song"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void rowMenuSetsTheRingtoneByItsMediaStoreId() {
        RecyclerView list = list(open());
        MediaStoreProvider.path = newer.getPath();
        // Registering the provider under the MediaStore authority routes the app's MediaStore
        // queries on the content resolver to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        rowMenu(list, 0, 2);
        // The expected value is the external audio content Uri followed by "/7", which shows that
        // the id came from the provider row and not from the file path.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/7", Settings.System.getString(host.app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void rowMenuDeletesButNotThePlayingSong() {
        RecyclerView list = list(open());
        // Row 1 is Old Song and item 3 is delete. The confirmation dialog that follows is accepted
        // with its positive button.
        rowMenu(list, 1, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertFalse(older.exists());
        // The list drops the deleted row in place, without reopening the screen.
        assertEquals(List.of("New Song", "Free"), titles(list));

        // Tapping New Song makes it the current song, so the second delete attempt is refused.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(100);
        rowMenu(list, 0, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        // The file survives and only a toast explains why.
        assertTrue(newer.exists());
        assertEquals("You cannot delete the song that is playing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuAddsToAPlaylist() {
        // The playlist must exist before the screen opens so that the pick dialog offers it.
        C_D_MyDbFunctions.getInstance(host.app).addPlaylist("Road");
        RecyclerView list = list(open());
        // Row 2 is Free and item 0 is add to playlist.
        rowMenu(list, 2, 0);
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The selection is made at position 1 with the text "Road". The saved row is then checked
        // by its file path.
        pick.onItemSelected(pick, new android.view.View(host.app), 1, "Road", false);
        host.run(100);
        assertEquals(other.getPath(), C_D_MyDbFunctions.getInstance(host.app).getPlaylistSongs("Road").get(0).getData());
    }

    @Test
    public void folderItemCopiesTheFolderName() {
        C_D_DownloadActivity activity = open();
        // The folder menu item opens a dialog, and its negative button copies the download
        // folder's name to the clipboard.
        shadowOf(activity).clickMenuItem(R.id.folder);
        host.run(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(50);
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertNotNull(clipboard.getPrimaryClip());
        assertEquals("AFreeMusic", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
