/*
 * Tests the feedback form, the rating dialog, the store links, the remove-ads dialog and the ad
 * gates. Effects are read from outside the screens: feedback rows in Bmob's local database file,
 * Intents that leave the app (kept in Host.otherIntents), toasts, the feedback-dialog preference
 * flags, and log lines written under the ad SDK tags. Ad tests depend on mainWithInterstitial
 * having loaded an interstitial first.
 */
package music.player.ruansong.musicliuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.musicdownload.ffopmnh.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.bmob.v3.BmobObject;
import music.player.ruansong.musicliuba.c_d_activity.C_D_MainActivity;
import music.player.ruansong.musicliuba.c_d_activity.FeedbackActivity;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackActivity;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackDialogFragment;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_GooglePlayerHelper;
import music.player.ruansong.musicliuba.c_d_utils.AdUtils;
import music.player.ruansong.musicliuba.c_d_utils.Permission;
import music.player.ruansong.musicliuba.dao.Preferences;

public class FeedbackAdsTest extends AppTestBase {

    private static int savedFeedback(String text) {
        // This counts rows in C_D_FeedbackInfo with exactly this text.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(BmobObject.databaseFile(), null);
             Cursor cursor = db.rawQuery("select applicationId from C_D_FeedbackInfo where feedbackText = ?", new String[]{text})) {
            return cursor.getCount();
        } catch (Exception e) {
            // Any failure, including a missing database or table, counts as zero rows, so checking
            // before anything is saved gives 0 instead of an error.
            return 0;
        }
    }

    @Test
    public void feedbackSavesNonEmptyTextAsOneRecord() {
        C_D_FeedbackActivity activity = host.start(C_D_FeedbackActivity.class);
        activity.findViewById(R.id.b_btn_submit).performClick();
        // Submitting an empty field leaves the form open.
        assertFalse(activity.isFinishing());

        // nanoTime makes the text unique, so a count of 1 cannot come from rows that earlier tests
        // wrote to the same database file.
        String text = "Works well " + System.nanoTime();
        ((EditText) activity.findViewById(R.id.et_feedback)).setText(text);
        activity.findViewById(R.id.b_btn_submit).performClick();
        host.run(100);
        assertTrue(activity.isFinishing());
        assertEquals(1, savedFeedback(text));
    }

    private C_D_FeedbackDialogFragment ratingDialog() {
        FeedbackActivity activity = host.start(FeedbackActivity.class);
        // The clock runs first so that the activity's fragment transaction has committed and the
        // dialog fragment can be found by its tag.
        host.run(50);
        return (C_D_FeedbackDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("B_FeedbackDialogFragment");
    }

    private Intent lastOther() {
        // This returns null when nothing has left the app, which lets assertNull check that no
        // store page was opened.
        return host.otherIntents.isEmpty() ? null : host.otherIntents.get(host.otherIntents.size() - 1);
    }

    @Test
    public void ratingBarWordsAndStarPicks() {
        C_D_FeedbackDialogFragment dialog = ratingDialog();
        RatingBar bar = dialog.getDialog().findViewById(R.id.b_rating_bar);
        TextView words = dialog.getDialog().findViewById(R.id.likeOrdislike);
        // Both one and two stars read "Disliked it", so only three to five stars have their own
        // words.
        String[] expected = {"Disliked it", "Disliked it", "It's OK", "Like it", "Love it"};
        for (int stars = 1; stars <= 5; stars++) {
            bar.setRating(stars);
            assertEquals(expected[stars - 1], words.getText().toString());
        }

        RatingView rate = dialog.getDialog().findViewById(R.id.rate_view);
        // Clicking child 1 of the rate view opens nothing but still marks the dialog as not to be
        // shown again.
        rate.getChildAt(1).performClick();
        host.run(50);
        assertNull(lastOther());
        assertFalse(C_D_FeedbackDialogFragment.isShowFeedbackDialog(host.app));

        // A new dialog is needed because the earlier one was dismissed. Child 3 opens the store's
        // web page for the app's package, since no store app is registered in this test.
        rate = ratingDialog().getDialog().findViewById(R.id.rate_view);
        rate.getChildAt(3).performClick();
        host.run(50);
        assertEquals("https://play.google.com/store/apps/details?id=com.musicdownload.ffopmnh", lastOther().getDataString());
    }

    @Test
    public void backLeavesTheRatingDialogOpen() {
        Dialog dialog = ratingDialog().getDialog();
        // onBackPressed is called directly to simulate the back key.
        dialog.onBackPressed();
        host.run(50);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void yesOpensTheStoreAndThirdNoStopsTheDialog() {
        // Yes sends the user to the store, shows a thanks toast and stops the dialog for good.
        ratingDialog().getDialog().findViewById(R.id.ok).performClick();
        host.run(50);
        assertNotNull(lastOther());
        assertEquals("Please rate in the Google Store.Thank you very much", ShadowToast.getTextOfLatestToast());
        assertFalse(C_D_FeedbackDialogFragment.isShowFeedbackDialog(host.app));

        // Clearing the customSetting preferences makes the dialog eligible again so the "no" count
        // can be tested from zero.
        host.app.getSharedPreferences("customSetting", 0).edit().clear().commit();
        // Each "no" raises the feed index by one. The dialog stays eligible before each of the
        // three clicks, and after the third the index is 3 and the dialog is no longer shown.
        for (int no = 1; no <= 3; no++) {
            assertTrue(C_D_FeedbackDialogFragment.isShowFeedbackDialog(host.app));
            ratingDialog().getDialog().findViewById(R.id.cancel).performClick();
            host.run(50);
        }
        assertEquals(3, Preferences.getIns(host.app).getFeedIndex());
        assertFalse(C_D_FeedbackDialogFragment.isShowFeedbackDialog(host.app));
    }

    @Test
    public void storePageOpensInTheStoreAppWhenOneAnswers() {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        // Registering an activity that resolves the market-scheme Intent makes the helper find a
        // store app and use that address instead of the web page.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "StoreActivity";
        shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.musicdownload.ffopmnh")), store);
        C_D_GooglePlayerHelper.goToGooglePlay(main, "com.musicdownload.ffopmnh");
        host.run(50);
        assertEquals("market://details?id=com.musicdownload.ffopmnh", lastOther().getDataString());
    }

    @Test
    public void removeAdsDialogClosesByItsImage() {
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        main.findViewById(R.id.remove_ads).performClick();
        host.run(50);
        // REMOVE_ADS is the tag the dialog fragment is shown under.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("REMOVE_ADS");
        android.app.Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.close).performClick();
        host.run(50);
        assertFalse(shown.isShowing());
    }

    private static int adsShown() {
        // An ad counts as shown when a log line appears under either ad SDK tag. shows compares
        // the total before and after one call.
        return ShadowLog.getLogsForTag("MaxInterstitialAd").size() + ShadowLog.getLogsForTag("UnityAds").size();
    }

    /**
     * The main screen's initAd, again until it took the interstitial (seven times in eight), whose
     * first ad loads three seconds later.
     */
    private C_D_MainActivity mainWithInterstitial() {
        // isUpdateShown is cleared so that initAd runs again for this test, since one sandbox
        // keeps the flag between tests.
        ReflectionHelpers.setStaticField(AdUtils.class, "isUpdateShown", false);
        C_D_MainActivity main = host.start(C_D_MainActivity.class);
        // Up to 40 calls are made. With one miss in eight, all 40 missing has odds of 8 to the
        // power of -40.
        for (int i = 0; i < 40 && (boolean) ReflectionHelpers.getStaticField(AdUtils.class, "isUnity"); i++) {
            AdUtils.initAd(main);
        }
        // 3500 ms covers the three-second delay before the first interstitial loads.
        host.run(3500);
        return main;
    }

    private boolean shows(Runnable call) {
        int before = adsShown();
        call.run();
        // 100 ms gives the ad call time to reach its log line.
        host.run(100);
        return adsShown() > before;
    }

    @Test
    public void adGates() {
        mainWithInterstitial();
        // The gates build on each other, so every step keeps the settings of the steps before it.
        // showLocal shows by default but not under version 10014.
        assertTrue(shows(AdUtils::showLocal));
        App.getFreeMusic().setVersionJMD("10014");
        assertFalse(shows(AdUtils::showLocal));

        App.getFreeMusic().setShowAD(false);
        // With showAD false, showDownload stays silent under 10014 but shows under 10015.
        assertFalse(shows(AdUtils::showDownload));
        App.getFreeMusic().setVersionJMD("10015");
        assertTrue(shows(AdUtils::showDownload));

        App.getFreeMusic().setShowAD(true);
        App.getFreeMusic().setStrategyAD(2);
        // With showAD on and strategy 2, showAd is held back until the feedback dialog is set
        // never to show again.
        assertFalse(shows(AdUtils::showAd));
        C_D_FeedbackDialogFragment.neverShowFeedbackDialog(host.app);
        assertTrue(shows(AdUtils::showAd));

        App.getFreeMusic().setPopupProbability(Integer.MAX_VALUE);
        // A popupProbability of Integer.MAX_VALUE blocks showAd again.
        assertFalse(shows(AdUtils::showAd));
    }

    @Test
    public void version10001OpensUpdateWithoutItsOwnAd() {
        // The version is set before the main screen starts because its start-up reads it and opens
        // UpdateActivity.
        App.getFreeMusic().setVersionJMD("10001");
        mainWithInterstitial();
        UpdateActivity update = host.last(UpdateActivity.class);
        assertNotNull(update);
        assertFalse(update.getIntent().getBooleanExtra("isSHOWAD", true));

        // Started directly without that extra, UpdateActivity does show an ad.
        assertTrue(shows(() -> host.start(UpdateActivity.class)));
    }

    @Test
    public void permissionScreenShowsItsLayout() {
        // This only checks that the permission screen starts and has a content view.
        assertNotNull(host.start(Permission.class).findViewById(android.R.id.content));
    }
}
