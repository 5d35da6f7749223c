/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt: an interstitial that
 * never loads, so isAdLoaded() stays false and no listener method is called.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false here, while the SDK reports whether the ad was shown.
     */
    public boolean show() {
        return false;
    }
}
