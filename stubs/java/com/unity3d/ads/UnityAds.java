/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads), which is not served here: an ad network that
 * always has an ad. initialize, load and show answer their listeners on the main thread; a show
 * is only logged (tag "UnityAds"), nothing is drawn.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    public enum UnityAdsInitializationError {INTERNAL_ERROR}

    public enum UnityAdsLoadError {NO_FILL}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {COMPLETED, SKIPPED}

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        MAIN.post(listener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        MAIN.post(() -> listener.onUnityAdsAdLoaded(placementId));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        Log.i("UnityAds", "show " + placementId);
        MAIN.post(() -> {
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
