/*
 * Wraps Unity Ads for a single interstitial placement. init decodes the game id and the placement
 * id and stores the activity. Only when ads are enabled does it initialize the SDK and then load
 * the placement once initialization completes. showAd checks the same flag and shows the placement
 * on the stored activity, and each completed show triggers a new load. init must run before any
 * show, because pid is empty and activity is null until then.
 */
package music.player.ruansong.musicliuba.c_d_utils;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import music.player.ruansong.musicliuba.App;
import music.player.ruansong.musicliuba.c_d_model.C_D_BaseActivity;
import music.player.ruansong.musicliuba.encrypt.encode.Base64Util;

public class ADUtil {
    /**
     * Placement id, filled by init. Every load and show call uses it.
     */
    private static String pid = "";
    /**
     * Activity from the most recent init call. UnityAds.show draws on it.
     */
    private static C_D_BaseActivity activity;


    public static void init(C_D_BaseActivity activity) {
        String gameId = Base64Util.base64DecodedStr("NDM4NDM2Nw==");
        pid = Base64Util.base64DecodedStr("SW50ZXJzdGl0aWFsX0FuZHJvaWQ=");

        // Stored before the ad flag check, so activity and pid are set even when ads are turned
        // off.
        ADUtil.activity = activity;
        if (!App.getFreeMusic().isShowAD()) return;
        UnityAds.initialize(activity, gameId, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                // Loading starts only after the SDK reports that initialization succeeded. The
                // failure callbacks here and below do nothing.
                UnityAds.load(pid, new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId) {

                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

                    }
                });
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

            }
        });//初始化unity

    }

    public static void showAd() {
        if (App.getFreeMusic().isShowAD()) {
            AdShow();
        }
    }

    /**
     * Unlike showAd, this does not check isShowAD before showing.
     */
    public static void AdShow() {
        showU3d();
    }



    private static void showU3d() {
        UnityAds.show(activity, pid, new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {

            }

            @Override
            public void onUnityAdsShowStart(String placementId) {

            }

            @Override
            public void onUnityAdsShowClick(String placementId) {

            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Loads the placement again after each completed show, so the next show call has
                // an ad ready.
                UnityAds.load(pid, new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(String placementId) {

                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

                    }
                });
            }
        });
    }

}
