/*
 * Tests the playlist database and the screens and dialogs built on it, calling C_D_MyDbFunctions
 * directly and clicking through Robolectric activities. Before each test two real MP3 files are
 * written into the external Music directory and wrapped as First and Second, so playlist songs
 * have paths that exist for playing and sharing. The helpers input and menu drive dialogs: each
 * clicks, waits briefly, acts on the latest dialog ShadowDialog saw, and runs the host so database
 * changes and list refreshes land before the asserts. Lists are read through texts, which sees
 * only the rows the RecyclerView has laid out.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicdownload.ffopmnh.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.playlist.C_AddToPlaylistDialog;
import music.player.ruansong.musicliuba.playlist.C_PlaylistActivity;
import music.player.ruansong.musicliuba.playlist.C_PlaylistDetailActivity;
import music.player.ruansong.musicliuba.playlist.RemoveFromPlaylistDialog;
import music.player.ruansong.musicliuba.playlist.Song;
import music.player.ruansong.musicliuba.playlist.a_d_db.C_D_MyDbFunctions;

public class PlaylistsTest extends AppTestBase {
    private C_D_MyDbFunctions db;
    private Song first;
    private Song second;

    @Before
    public void songs() throws Exception {
        db = C_D_MyDbFunctions.getInstance(host.app);
        // Both files hold the served tone-short audio; the songs differ in title, artist and file
        // name.
        byte[] audio = Files.readAllBytes(Paths.get("stubs/server/audio/tone-short.mp3"));
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        first = new Song("First", "River Choir", DownloadsTest.write(new File(dir, "First.mp3"), audio, 1000L).getPath(), "");
        second = new Song("Second", "Stone Band", DownloadsTest.write(new File(dir, "Second.mp3"), audio, 2000L).getPath(), "");
    }

    /**
     * Collects one TextView's text from each row attached to the list, in screen order; rows not
     * laid out would be missed, which is enough for the short lists here.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Fills in and confirms the newest MaterialDialog. The 50 ms run lets it appear, and the 300
     * ms run after the positive click lets the result reach the database and the list.
     */
    private MaterialDialog input(String text) {
        host.run(50);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
        return dialog;
    }

    /**
     * Opens a row's options and picks an entry by index from the AlertDialog list that appears,
     * passing the index as both position and id.
     */
    private void menu(View button, int item) {
        button.performClick();
        host.run(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        host.run(300);
    }

    @Test
    public void createsPlaylistsAndListsThemWithSongCounts() {
        db.addPlaylist("Sea");
        db.addToPlaylist(first, "Sea");
        db.addToPlaylist(second, "Sea");
        C_PlaylistActivity activity = host.start(C_PlaylistActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Road is added once with the add button, then again from the menu item to hit the
        // duplicate check, and a blank name is tried last; the list must still hold only Sea and
        // Road.
        activity.findViewById(R.id.add).performClick();
        input("Road");
        activity.findViewById(R.id.menu_add).performClick();
        input("Road");
        assertEquals("Playlist Road already exists.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.add).performClick();
        input("   ");
        host.run(300);
        assertEquals(List.of("Sea", "Road"), texts(list, R.id.name));
        // The count label reads "songs" for 2 and "song" for 0.
        assertEquals(List.of("2 songs", "0 song"), texts(list, R.id.text_songs));
    }

    @Test
    public void rowMenuPlaysRenamesAndDeletes() {
        db.addPlaylist("Road");
        db.addToPlaylist(first, "Road");
        db.addToPlaylist(second, "Road");
        // Built with a controller rather than host.start, so the test can pause, stop, restart and
        // resume this screen around the detail activity.
        ActivityController<C_PlaylistActivity> screen = Robolectric.buildActivity(C_PlaylistActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_list);

        // Menu entry 0 plays the playlist starting from its first song.
        menu(list.getChildAt(0).findViewById(R.id.option), 0);
        assertEquals("First", C_D_MusicService.currentSong.getTitle());

        // Back from the playlist's detail screen first.
        list.getChildAt(0).performClick();
        host.run(100);
        // The list screen goes to the background, the detail screen the row tap opened is
        // finished, and the list returns to the foreground before its menu is used again.
        screen.pause().stop();
        host.last(C_PlaylistDetailActivity.class).finish();
        screen.restart().resume();

        // Entry 1 renames the playlist, and its two songs move with the new name.
        menu(list.getChildAt(0).findViewById(R.id.option), 1);
        input("Highway");
        assertEquals(List.of("Highway"), texts(list, R.id.name));
        assertEquals(2, db.getPlaylistSongs("Highway").size());

        // Entry 2 deletes the playlist after a confirmation, leaving the list empty.
        menu(list.getChildAt(0).findViewById(R.id.option), 2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
        assertFalse(db.isPlaylistExist("Highway"));
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void dialogsTakeEverySongTheyAreGiven() {
        db.addPlaylist("Road");
        C_PlaylistActivity activity = host.start(C_PlaylistActivity.class);
        List<Song> both = List.of(first, second);
        // Both songs are handed to the add dialog at once, and the counts of 2 show neither is
        // dropped.
        C_AddToPlaylistDialog.create(both).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
        host.run(50);
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the existing Road; position 0, used next, is the entry that asks for a new
        // playlist name.
        pick.onItemSelected(pick, new View(host.app), 1, "Road", false);
        assertEquals(2, db.getPlaylistSongs("Road").size());

        C_AddToPlaylistDialog.create(both).show(activity.getSupportFragmentManager(), "ADD_PLAYLIST");
        host.run(50);
        pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        pick.onItemSelected(pick, new View(host.app), 0, "New playlist...", false);
        input("Sea");
        assertEquals(2, db.getPlaylistSongs("Sea").size());

        // Removing the same two songs from Sea, after confirming, empties it.
        RemoveFromPlaylistDialog.create(both, "Sea").show(activity.getSupportFragmentManager(), "REMOVE_FROM_PLAYLIST");
        host.run(50);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.run(100);
        assertEquals(0, db.getPlaylistSongs("Sea").size());
    }

    @Test
    public void detailPlaysRemovesAddsAndShares() {
        db.addPlaylist("Road");
        db.addPlaylist("Sea");
        db.addToPlaylist(first, "Road");
        db.addToPlaylist(second, "Road");
        C_PlaylistActivity playlists = host.start(C_PlaylistActivity.class);
        ((RecyclerView) playlists.findViewById(R.id.rv_list)).getChildAt(0).performClick();
        host.run(100);
        C_PlaylistDetailActivity detail = host.last(C_PlaylistDetailActivity.class);
        assertEquals("Road", ((TextView) detail.findViewById(R.id.title_playlist)).getText().toString());
        RecyclerView list = detail.findViewById(R.id.rv_songs);
        assertEquals(List.of("First", "Second"), texts(list, R.id.title));

        list.getChildAt(1).performClick();
        host.run(100);
        assertEquals("Second", C_D_MusicService.currentSong.getTitle());

        // Option 1 on the second row adds that song to a playlist; in the picker Sea is at
        // position 2, after the new-playlist entry and Road.
        menu(list.getChildAt(1).findViewById(R.id.options), 1);
        MaterialDialog pick = (MaterialDialog) ShadowDialog.getLatestDialog();
        pick.onItemSelected(pick, new View(host.app), 2, "Sea", false);
        assertEquals("Second", db.getPlaylistSongs("Sea").get(0).getTitle());

        menu(list.getChildAt(1).findViewById(R.id.options), 2);
        // Option 2 shares: the last started intent wraps the send intent in EXTRA_INTENT, and its
        // stream URI must use the app's file provider authority.
        Intent share = host.otherIntents.get(host.otherIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.musicdownload.ffopmnh.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Option 0 removes the first song after a confirmation, leaving only Second.
        menu(list.getChildAt(0).findViewById(R.id.options), 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        host.run(300);
        assertEquals(List.of("Second"), texts(list, R.id.title));
    }

    @Test
    public void databaseRules() {
        db.addPlaylist("Road");
        assertTrue(db.isPlaylistExist("Road"));
        // Playlist names are matched case-sensitively.
        assertFalse(db.isPlaylistExist("road"));
        db.addToPlaylist(first, "Road");
        // First is added to Road twice. Removing it afterwards leaves only Second in Road, while
        // Sea keeps its own copy, so removal applies to one playlist only.
        db.addToPlaylist(first, "Road");
        db.addToPlaylist(second, "Road");
        db.addPlaylist("Sea");
        db.addToPlaylist(first, "Sea");

        db.remove(first, "Road");
        assertEquals(1, db.getPlaylistSongs("Road").size());
        assertEquals(1, db.getPlaylistSongs("Sea").size());

        // Renaming moves the songs and leaves nothing under the old name; renaming to the same
        // name keeps them.
        db.rename("Road", "Highway");
        assertFalse(db.isPlaylistExist("Road"));
        assertEquals(0, db.getPlaylistSongs("Road").size());
        assertEquals("Second", db.getPlaylistSongs("Highway").get(0).getTitle());
        db.rename("Highway", "Highway");
        assertEquals(1, db.getPlaylistSongs("Highway").size());

        // Deleting returns true and takes the songs with it, so a new playlist of the same name
        // starts empty; deleting a name with no playlist returns false.
        assertTrue(db.deletePlaylist("Highway"));
        db.addPlaylist("Highway");
        assertEquals(0, db.getPlaylistSongs("Highway").size());
        assertFalse(db.deletePlaylist(""));
    }
}
