/*
 * Tests the online search pages of the main screen against locally served stub responses: each
 * source page is searched, its list is scrolled to load more, and its rows are read or tapped.
 * searched finds a source's page among the main activity's fragments and waits for a given row
 * count. titles and row bind rows through the adapter directly, so every result can be read, even
 * rows never laid out. Row taps, URL lookups and the options button are checked through the player
 * dialog, toasts, downloaded file, notification and activity they produce. One test points the
 * music.api.host property at a throwaway server returning 503 and restores it afterwards.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.musicdownload.ffopmnh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;
import music.player.ruansong.musicliuba.c_d_activity.FeedbackActivity;
import music.player.ruansong.musicliuba.c_d_activity.PlayerDialog;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_BaseMusicFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_JMDFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_KGFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_KWFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_VKFragment;
import music.player.ruansong.musicliuba.c_d_model.C_D_MusicAdapter;
import music.player.ruansong.musicliuba.c_d_model.C_D_Song;
import music.player.ruansong.musicliuba.playlist.C_BaseHolder;

public class SearchTest extends AppTestBase {

    /**
     * Searches "river" (24 catalogue songs, 3 of them blocked by FreeMusic's default lists) on one
     * source page, then scrolls that page's list to its end.
     */
    private C_D_BaseMusicFragment searchAndScroll(Class<?> source, int firstPage, int afterScroll) {
        C_D_BaseMusicFragment page = searched(host, source, "river", firstPage);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Bringing the first page's last row into view is what asks for the next page. The wait's
        // result is ignored so that the following assertEquals reports the actual count.
        list.scrollToPosition(firstPage - 1);
        host.waitFor(() -> StartTest.rows(page) == afterScroll, 5000);
        assertEquals(afterScroll, StartTest.rows(page));
        return page;
    }

    /**
     * The main screen's page of one source after a search, once it shows the given rows.
     */
    static C_D_BaseMusicFragment searched(Host host, Class<?> source, String keyword, int rows) {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        // Takes the first fragment of the requested class; get throws if the main screen has no
        // such page.
        C_D_BaseMusicFragment page = (C_D_BaseMusicFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(source::isInstance).findFirst().get();
        StartTest.search(main, keyword);
        assertTrue(rows + " rows", host.waitFor(() -> StartTest.rows(page) == rows, 5000));
        return page;
    }

    /**
     * Reads every adapter item, not only attached children, by binding each position into a fresh
     * holder.
     */
    private static List<String> titles(C_D_BaseMusicFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) bind(list, (C_D_MusicAdapter) list.getAdapter(), i).itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * A row as the list makes it: inflated into the list and bound by the adapter.
     */
    static C_BaseHolder bind(RecyclerView list, C_D_MusicAdapter adapter, int position) {
        // Each call creates a new holder with view type 0, so rows can be read without the
        // RecyclerView having laid them out.
        C_BaseHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void jamendoPagesThroughTheNextLinkOnceAndStopsAfterTheLast() {
        C_D_BaseMusicFragment page = searched(host, C_D_JMDFragment.class, "river", 20);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Scrolling on at the end while the next page loads.
        list.scrollBy(0, 100000);
        // The small back-and-forth scrolls fire more scroll events while the second page is
        // loading. Ending at 22 rows rather than more shows the next link was followed once.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        host.waitFor(() -> StartTest.rows(page) == 22, 5000);
        // The extra run gives any duplicate load time to land before the rows are counted.
        host.run(500);
        List<String> titles = titles(page);
        assertEquals(22, titles.size());
        // River Money arrives with the second page, and the two blocked titles must be filtered
        // out.
        assertTrue(titles.contains("River Money"));
        assertTrue(!titles.contains("Bad Guy River Mix") && !titles.contains("Marigold River"));

        // The last page's next link is empty.
        list.scrollBy(0, -10);
        // With the last page's empty next link, further scrolling must not load more, so the count
        // stays at 22.
        list.scrollBy(0, 10);
        host.run(500);
        assertEquals(22, StartTest.rows(page));
    }

    @Test
    public void jamendoErrorPageShowsTheEmptyViewOnce() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port. The stub answers every track request with a 503
        // HTML body and counts the calls.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/v3.0/tracks", ex -> {
            requests.incrementAndGet();
            byte[] body = "<html><body>Service Unavailable</body></html>".getBytes();
            ex.sendResponseHeaders(503, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        broken.start();
        String served = System.getProperty("music.api.host");
        // Searches are expected to reach the stub through this property; the finally block
        // restores it and stops the server so later tests are unaffected.
        System.setProperty("music.api.host", "127.0.0.1:" + broken.getAddress().getPort());
        try {
            C_D_MainActivity main = host.start(C_D_MainActivity.class);
            View page = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof C_D_JMDFragment).findFirst().get().getView();
            StartTest.search(main, "moon");
            assertTrue(host.waitFor(() -> page.findViewById(R.id.empty).getVisibility() == View.VISIBLE, 3000));
            host.run(500);
            // A single request means the error produced the empty view without a retry.
            assertEquals(1, requests.get());
        } finally {
            System.setProperty("music.api.host", served);
            broken.stop(0);
        }
    }

    @Test
    public void kugouPagesByNumberAndDropsBlockedSingers() {
        // Kugou's first page shows 20 rows and scrolling adds 1, for 21. River Money must be
        // absent, per the blocked-singer rule this test names.
        List<String> titles = titles(searchAndScroll(C_D_KGFragment.class, 20, 21));
        assertTrue(titles.contains("Blue River"));
        assertTrue(!titles.contains("River Money"));
    }

    @Test
    public void kuwoPagesByNumber() {
        // Kuwo follows the same 20 then 21 pattern.
        assertTrue(titles(searchAndScroll(C_D_KWFragment.class, 20, 21)).contains("Blue River"));
    }

    @Test
    public void kuwoSearchesTheWholePhrase() {
        // The whole phrase, ampersand included, must reach the source intact and give exactly one
        // match.
        assertEquals(List.of("Harbor & Rain"), titles(searched(host, C_D_KWFragment.class, "Harbor & Rain", 1)));
    }

    @Test
    public void vkListsItsOnePage() {
        // VK's single page already holds 21 rows, and scrolling adds none.
        assertEquals("River Song", titles(searchAndScroll(C_D_VKFragment.class, 21, 21)).get(0));
    }

    @Test
    public void rowTapFindsKugouAudioAndOpensThePlayer() {
        C_D_BaseMusicFragment page = searched(host, C_D_KGFragment.class, "moon", 1);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Tapping the only result must show PlayerDialog in the page's child fragment manager; its
        // SONG argument holds the found title and the served file URL.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(host.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("PlayerDialog") != null, 3000));
        PlayerDialog dialog = (PlayerDialog) page.getChildFragmentManager().findFragmentByTag("PlayerDialog");
        C_D_Song song = dialog.getArguments().getParcelable("SONG");
        assertEquals("Moon River Dance", song.getTitle());
        assertTrue(song.getDataPath().endsWith("/audio/tone-mid.mp3"));
    }

    /**
     * Taps the row of one song in a result list on the main screen.
     */
    static C_D_MainActivity tapRow(Host host, C_D_Song song) {
        // Reset so a toast from an earlier step cannot satisfy the caller's wait.
        ShadowToast.reset();
        row(host, song).itemView.performClick();
        return host.last(C_D_MainActivity.class);
    }

    /**
     * The row of one song in a result list on the main screen.
     */
    static C_BaseHolder row(Host host, C_D_Song song) {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        // A standalone list and adapter holding only this song, bound at position 0 without being
        // attached to the screen. The main fragment manager is set so actions on the row have one
        // to use.
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(main));
        List<C_D_Song> songs = new ArrayList<>();
        songs.add(song);
        C_D_MusicAdapter adapter = new C_D_MusicAdapter(main, songs, R.layout.c_d_song_list_item);
        adapter.setFragmentManager(main.getSupportFragmentManager());
        return bind(list, adapter, 0);
    }

    private void tapAndExpectToast(C_D_Song song, String toast) {
        tapRow(host, song);
        assertTrue(toast, host.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    /**
     * A result-style song with only id, album id and platform set, so a tap has to look up its
     * audio from the platform.
     */
    static C_D_Song online(C_D_Song.Platform platform, String id) {
        C_D_Song song = new C_D_Song();
        song.setTitle("Unknown");
        song.setId(id);
        song.setAlbumId("A0");
        song.setPlatform(platform);
        return song;
    }

    @Test
    public void urlLookupsWithoutAudioSayNoData() {
        // Lookups that answer but carry no audio must toast No data.
        tapAndExpectToast(online(C_D_Song.Platform.KG, "FFFF"), "No data");
        tapAndExpectToast(online(C_D_Song.Platform.KW, "9999"), "No data");
    }

    @Test
    public void urlLookupsThatCannotConnectSayTryAgain() throws Exception {
        // With the server unreachable, both sources must toast Please try again instead.
        withServerDown(() -> {
            tapAndExpectToast(online(C_D_Song.Platform.KG, "000000000000000000000000000003E9"), "Please try again");
            tapAndExpectToast(online(C_D_Song.Platform.KW, "1001"), "Please try again");
        });
    }

    @Test
    public void optionsButtonDownloadsTheServedFile() throws Exception {
        C_D_BaseMusicFragment page = searched(host, C_D_JMDFragment.class, "moon", 1);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // The options button downloads the row's audio into Music, using the song title as the
        // file name.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_options).performClick();

        File file = new File(Environment.getExternalStorageDirectory(), "Music/Moon River Dance.mp3");
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/audio/tone-mid.mp3"));
        // The download counts as done when the file has the served length and FeedbackActivity has
        // opened; the bytes are then compared in full.
        assertTrue(host.waitFor(() -> file.length() == served.length && host.last(FeedbackActivity.class) != null, 10000));
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 21 must exist and carry the Download Complete title.
        assertNotNull(shadowOf(notifications).getNotification(21));
        assertEquals("Download Complete", shadowOf(shadowOf(notifications).getNotification(21)).getContentTitle());

        // Titles in other scripts are saved under their own names.
        File music = file.getParentFile();
        // Each title serves as both id and title, and its file must appear as the title plus .mp3
        // in the same folder.
        for (String title : List.of("晴天", "稻香")) {
            C_D_Song song = online(C_D_Song.Platform.JMD, title);
            song.setTitle(title);
            song.setDataPath("http://" + Host.startServer() + "/audio/tone-short.mp3");
            row(host, song).itemView.findViewById(R.id.more_options).performClick();
            assertTrue(title, host.waitFor(() -> new File(music, title + ".mp3").exists(), 10000));
        }
    }
}
