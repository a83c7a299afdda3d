/*
 * Robolectric tests of the YouTube search pages and of tapping a YouTube result. They use
 * SearchTest's helpers to search and to tap rows, and StartTest.rows to count a page's entries.
 * Paging is checked by scrolling each page to its last row. Tapping is checked for each tube
 * engine setting by the song passed to the player dialog, or by a toast when no dialog opens.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.musicdownload.ffopmnh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;
import music.player.ruansong.musicliuba.c_d_activity.PlayerDialog;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_BaseMusicFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_YTFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_YTFragment2;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;

public class YouTubeTest extends AppTestBase {

    /**
     * "river" finds 24 videos, which the stand-in pages by ten.
     */
    private void searchPagesToTheEnd(Class<?> source) {
        C_D_BaseMusicFragment page = SearchTest.searched(host, source, "river", 10);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Expected counts: 10 rows after the first page, 20 after the second, and 24 after the
        // last page, which is partial.
        for (int expected : new int[]{10, 20, 24}) {
            assertTrue(expected + " rows", host.waitFor(() -> StartTest.rows(page) == expected, 5000));
            // Scrolling to the last loaded row is what asks the page for the next batch.
            list.scrollToPosition(expected - 1);
        }
        // After the partial last page no further page should load; half a second of extra running
        // would expose one.
        host.run(500);
        assertEquals(24, StartTest.rows(page));
    }

    @Test
    public void newPipeSearchPagesOnScroll() {
        searchPagesToTheEnd(C_D_YTFragment.class);
    }

    @Test
    public void secondPagePagesOnScroll() {
        searchPagesToTheEnd(C_D_YTFragment2.class);
    }

    /**
     * Taps a YouTube row; returns the song the player dialog was given, or null.
     */
    private C_D_Song tap(C_D_Song.Platform platform, String engine, String videoId) {
        // The engine value is set before the tap, so the row resolves its audio with that engine.
        App.getFreeMusic().setTubeEngine(engine);
        C_D_MainActivity main = SearchTest.tapRow(host, SearchTest.online(platform, videoId));
        // The wait ends on either outcome, a shown player dialog or a toast. Its result is not
        // checked, and neither showing leaves the method returning null.
        host.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PlayerDialog") != null
                || ShadowToast.getTextOfLatestToast() != null, 5000);
        PlayerDialog dialog = (PlayerDialog) main.getSupportFragmentManager().findFragmentByTag("PlayerDialog");
        // The song is read back from the dialog's "SONG" argument, which is the object the player
        // will use.
        return dialog == null ? null : dialog.getArguments().getParcelable("SONG");
    }

    @Test
    public void bothEnginesFindTheAudio() {
        // Each platform, engine and video combination is expected to resolve to a different audio
        // file, matched by path suffix.
        assertTrue(tap(C_D_Song.Platform.YT, "2", "yt1002").getDataPath().endsWith("/audio/tone-mid.mp3"));
        assertTrue(tap(C_D_Song.Platform.YT, "1", "yt1003").getDataPath().endsWith("/audio/tone-long.mp3"));
        assertTrue(tap(C_D_Song.Platform.YT2, "1", "yt1001").getDataPath().endsWith("/audio/tone-short.mp3"));
    }

    @Test
    public void unknownVideoSaysTryAgainOnBothEngines() {
        for (String engine : new String[]{"2", "1"}) {
            // The same unknown id is tried under both engine values; each must open no dialog and
            // show the retry toast.
            assertEquals(null, tap(C_D_Song.Platform.YT, engine, "nosuchvideo"));
            assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        }
    }
}
