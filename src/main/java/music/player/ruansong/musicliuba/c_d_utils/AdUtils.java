/*
 * Chooses and drives the interstitial ad network. When ads are enabled, initAd stores the activity
 * and picks Unity Ads with a one-in-eight chance, or else builds a MAX interstitial whose first
 * load is delayed three seconds. The showLocal, showDownload and showAd entry points apply version
 * checks and a popup probability before reaching showAds. showAds sends the request to whichever
 * network initAd picked. A load listener lets the first MAX ad that loads open UpdateActivity for
 * one version value and request an ad two seconds later.
 */
package music.player.ruansong.musicliuba.c_d_utils;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.Random;

import music.player.ruansong.musicliuba.App;
import music.player.ruansong.musicliuba.UpdateActivity;
import music.player.ruansong.musicliuba.c_d_feedback.C_D_FeedbackDialogFragment;
import music.player.ruansong.musicliuba.c_d_model.C_D_BaseActivity;

/**
 * Each initAd call picks either Unity Ads (through ADUtil) or an AppLovin MAX interstitial, and
 * isUnity records which one was picked.
 */
public class AdUtils {


    /**
     * Activity from the most recent initAd call. The MAX interstitial is built on it.
     */
    private static C_D_BaseActivity mActivity;

    /**
     * Null until initAds runs, so it stays null when Unity is picked or ads are turned off.
     */
    private static MaxInterstitialAd interstitialAd;
    private static boolean isUpdateShown;


    public static void initAd(C_D_BaseActivity mActivity) {
        AdUtils.mActivity = mActivity;
        if (!App.getFreeMusic().isShowAD()) return;
        // generateProbability(8) is true only when nextInt(8) returns 0, so Unity is picked about
        // one time in eight and MAX otherwise.
        isUnity = generateProbability(8);
        if (isUnity) {
            ADUtil.init(mActivity);
        } else {
            initAds();
            // The listener is set after initAds, which is still before the first load, because
            // initAds posts that load three seconds later.
            AdUtils.setAdLoadListener(new IAdLoadListener() {
                @Override
                public void onReady() {
                    // isUpdateShown limits this block to the first loaded ad. Later loads,
                    // including those after onAdHidden, skip it.
                    if (isUpdateShown) return;
                    if (App.getFreeMusic().getVersionJMD() == 10001) {
                        Intent intent = new Intent(mActivity, UpdateActivity.class);
                        intent.putExtra("isSHOWAD", false);
                        mActivity.startActivity(intent);
                        // The ad goes through the probability-gated showAd two seconds after
                        // UpdateActivity starts, so it may not appear.
                        new Handler().postDelayed(() -> {
                            AdUtils.showAd();
                        }, 2000);
                        isUpdateShown = true;
                    }
                }
            });
        }
    }


    /**
     * Defaults to false, so showAds takes the MAX path unless initAd picked Unity.
     */
    static boolean isUnity;

    public static void showAds() {
        if (isUnity) {
            ADUtil.showAd();
        } else {
            // Nothing happens when initAds never ran, for example when ads are off or Unity was
            // picked.
            if (interstitialAd == null) return;
            if (interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                // An ad that is not ready is only loaded here, not shown. A later showAds call can
                // show it.
                interstitialAd.loadAd();
            }
        }
    }


    private static void initAds() {
        interstitialAd = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", mActivity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.e("下载成功", "sdfadsfa");
                if (adLoadListener != null) {
                    adLoadListener.onReady();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Loads the next ad once the shown one is closed, so the following showAds can
                // find one ready.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.e("下载失败", error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
            }
        });

        // new Handler() binds to the calling thread's looper, so initAds must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, 3000);

    }

    private static IAdLoadListener adLoadListener = null;

    private static void setAdLoadListener(IAdLoadListener adLoadListener) {
        AdUtils.adLoadListener = adLoadListener;
    }

    interface IAdLoadListener {
        /**
         * 返回广告加载情况给外部，可以根据具体需求在此加入toast或log
         */
        void onReady();
    }

    /**
     * Version value 10014 suppresses these ads entirely. Any other value goes through the usual
     * gated showAd.
     */
    public static void showLocal() {
        if (App.getFreeMusic().getVersionJMD() == 10014)
            return;
        showAd();
    }

    /**
     * For version value 10015 this calls showAds directly, skipping the ad flag, probability and
     * feedback checks.
     */
    public static void showDownload() {
        if (App.getFreeMusic().getVersionJMD() == 10015) {
            showAds();
        } else {
            showAd();
        }
    }

    public static void showAd() {
        boolean showFeedbackDialog = C_D_FeedbackDialogFragment.isShowFeedbackDialog(App.getContext());
        // 广告策略
        if (App.getFreeMusic().getStrategyAD() == 2) {
            // Strategy 2 skips the ad while the feedback dialog check returns true. Any other
            // strategy ignores that check. Both branches need ads enabled and a hit on the popup
            // probability.
            if (App.getFreeMusic().isShowAD() && generateProbability(App.getFreeMusic().getPopupProbability()) && !showFeedbackDialog) {
                showAds();
            }
        } else {
            if (App.getFreeMusic().isShowAD() && generateProbability(App.getFreeMusic().getPopupProbability())) {
                showAds();
            }
        }
    }

    /**
     * Returns true with chance 1/n. For n = 4, nextInt gives 0 to 3 and only 0 counts. n must be
     * positive, because nextInt throws IllegalArgumentException for zero or less.
     */
    public static boolean generateProbability(int n) {
        Random rand = new Random();
        int random = rand.nextInt(n);
        return random == 0;
    }


}
