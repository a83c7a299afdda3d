/*
 * Robolectric tests that drive the app from its welcome screen to the main screen, then through
 * search and navigation, against the server whose host:port is in the system property
 * music.api.host. The helper `host` comes from AppTestBase. It starts activities, polls a
 * condition with `waitFor` and advances queued work with `run`. Several tests depend on the last
 * two helpers here: `search` types a keyword and presses the search button, and `rows` counts the
 * entries a page's list currently shows. YouTubeTest calls both helpers too.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.musicdownload.ffopmnh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;
import music.player.ruansong.musicliuba.c_d_activity.C_D_WelcomeActivity;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackDialogFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_BaseMusicFragment;
import music.player.ruansong.musicliuba.c_d_fragments.C_D_KGFragment;
import music.player.ruansong.musicliuba.c_d_service.C_D_MusicService;
import music.player.ruansong.musicliuba.dao.Preferences;

public class StartTest extends AppTestBase {

    @Test
    public void startTakesServedConfigAndSecondStartDropsRating() {
        host.start(C_D_WelcomeActivity.class);
        // Main is opened from the welcome start asynchronously, so the test polls for up to 3 s
        // instead of asserting right after start.
        assertTrue(host.waitFor(() -> host.last(C_D_MainActivity.class) != null, 3000));
        assertEquals(Arrays.asList("cardi-b", "aimyon"), App.getFreeMusic().getSingerNames());
        assertEquals(Arrays.asList("bad-guy", "marigold"), App.getFreeMusic().getSongNames());
        // The test expects Preferences' index to count welcome starts. It is 1 after the first
        // start and 2 after the second, and the feedback dialog flag goes from true to false
        // between them.
        assertEquals(1, Preferences.getIns(host.app).getIndex());
        assertTrue(C_D_FeedbackDialogFragment.isShowFeedbackDialog(host.app));

        // There is no wait here: the index and the feedback flag are expected to change during the
        // start itself, before any queued work runs.
        host.start(C_D_WelcomeActivity.class);
        assertEquals(2, Preferences.getIns(host.app).getIndex());
        assertFalse(C_D_FeedbackDialogFragment.isShowFeedbackDialog(host.app));
    }

    @Test
    public void startWithServerDownStillReachesMainWithDefaults() throws Exception {
        withServerDown(() -> {
            host.start(C_D_WelcomeActivity.class);
            assertTrue(host.waitFor(() -> host.last(C_D_MainActivity.class) != null, 3000));
            // With the server unreachable, the lists are expected to fall back to a set that
            // contains "tips-official", a name absent from the served lists in the first test.
            assertTrue(App.getFreeMusic().getSingerNames().contains("tips-official"));
        });
    }

    @Test
    public void configThatFailsAfterTheEighthTickOpensMainOnce() throws Exception {
        // The configured host is saved so that the finally block can point later tests back at the
        // regular server.
        String served = System.getProperty("music.api.host");
        // A server that takes the request and answers nothing until it closes.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("music.api.host", "127.0.0.1:" + silent.getLocalPort());
            host.start(C_D_WelcomeActivity.class);
            // The loop polls in 50 ms steps for up to 9 s, so a config request that hangs still
            // has to end in the main screen.
            long end = System.currentTimeMillis() + 9000;
            while (host.last(C_D_MainActivity.class) == null && System.currentTimeMillis() < end) {
                host.run(50);
            }
            assertNotNull(host.last(C_D_MainActivity.class));
        } finally {
            System.setProperty("music.api.host", served);
        }
        // The extra second lets that late failure play out, so the count below would reveal a
        // second main screen opened by it.
        host.run(1000);
        assertEquals(1, host.activities.stream().filter(a -> a instanceof C_D_MainActivity).count());
    }

    @Test
    public void searchReachesEverySourcePageAndBlockedWordShowsEmpty() {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        List<C_D_BaseMusicFragment> pages = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof C_D_BaseMusicFragment).map(f -> (C_D_BaseMusicFragment) f).collect(Collectors.toList());
        // The main screen is expected to hold six music-source pages; each check below applies to
        // all of them.
        assertEquals(6, pages.size());

        // A new keyword while the first one's requests are out: only its results are listed.
        search(main, "river");
        search(main, "moon");
        assertTrue(host.waitFor(() -> pages.stream().allMatch(p -> rows(p) == 1), 5000));
        // Running one more second gives any late "river" answers time to arrive, so a page that
        // let them through would show more than one row.
        host.run(1000);
        for (C_D_BaseMusicFragment page : pages) {
            assertEquals(page.getClass().getSimpleName(), 1, rows(page));
        }

        // The search for "marigold", one of the song names served in the first test, is expected
        // to leave every page with an empty list and its empty view shown.
        search(main, "marigold");
        // The result of waitFor is not asserted; the loop below does the checking once the wait
        // ends or times out.
        host.waitFor(() -> pages.stream().allMatch(p -> p.getView().findViewById(R.id.empty).getVisibility() == View.VISIBLE), 3000);
        for (C_D_BaseMusicFragment page : pages) {
            assertEquals(page.getClass().getSimpleName(), View.VISIBLE, page.getView().findViewById(R.id.empty).getVisibility());
            assertEquals(0, rows(page));
        }
    }

    @Test
    public void pagesTakeTheKeywordWhenTheirViewsAreMadeAgain() {
        // The controller is built directly rather than through host.start, so the test can
        // recreate the activity later.
        ActivityController<C_D_MainActivity> controller = Robolectric.buildActivity(C_D_MainActivity.class).setup();
        search(controller.get(), "moon");
        assertTrue(host.waitFor(() -> rows(kugou(controller.get())) == 1, 5000));

        // Turning the screen makes the activity and its pages again.
        controller.recreate();
        // Recreation makes new fragment instances, so the KG page is looked up again from the new
        // activity.
        C_D_BaseMusicFragment page = kugou(controller.get());
        assertTrue(host.waitFor(() -> rows(page) == 1, 5000));

        // A page whose view is made again without the page itself.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();
        search(controller.get(), "harbor");
        // "harbor" is expected to give two rows, which shows that the re-made view listens to new
        // searches.
        assertTrue(host.waitFor(() -> rows(page) == 2, 5000));
    }

    private static C_D_BaseMusicFragment kugou(C_D_MainActivity main) {
        // findFirst().get() throws NoSuchElementException if the activity has no KG fragment.
        return (C_D_BaseMusicFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof C_D_KGFragment).findFirst().get();
    }

    @Test
    public void mainScreenOpensTheOtherScreens() {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        // getNextStartedService takes the oldest start from the shadow's queue, so the music
        // service must be the first service the main screen starts.
        assertEquals(C_D_MusicService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.open_downloads).performClick();
        main.findViewById(R.id.open_playlists).performClick();
        main.findViewById(R.id.open_feedback).performClick();
        main.findViewById(R.id.remove_ads).performClick();
        // The four clicks only queue their activity starts and the fragment transaction; running
        // 200 ms lets them take effect before the checks.
        host.run(200);
        assertNotNull(host.last(music.player.ruansong.musicliuba.c_d_activity.C_D_DownloadActivity.class));
        assertNotNull(host.last(music.player.ruansong.musicliuba.playlist.C_PlaylistActivity.class));
        assertNotNull(host.last(music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackActivity.class));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("REMOVE_ADS"));
    }

    static void search(C_D_MainActivity main, String keyword) {
        ((EditText) main.findViewById(R.id.search_text)).setText(keyword);
        main.findViewById(R.id.search).performClick();
    }

    static int rows(C_D_BaseMusicFragment page) {
        // getView() is null once a page's view is destroyed, so this helper only works on pages
        // that currently show their view.
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        return list.getAdapter().getItemCount();
    }
}
