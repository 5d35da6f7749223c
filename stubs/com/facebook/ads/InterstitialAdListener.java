/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt: the listener's
 * callbacks, none of which the stand-in InterstitialAd ever calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onLoggingImpression(Ad ad);
}
