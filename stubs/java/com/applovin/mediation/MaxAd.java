/* Stand-in for AppLovin MAX: see ads.MaxInterstitialAd. */
package com.applovin.mediation;

public interface MaxAd {
}
