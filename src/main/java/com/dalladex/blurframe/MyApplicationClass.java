package com.dalladex.blurframe;

import android.app.Application;

/**
 * The application. It caches the interstitials that the square editor loads.
 */
public class MyApplicationClass extends Application {
    /**
     * Static, so both ads last as long as the process. The tests clear them before each editor
     * opens.
     */
    public static com.facebook.ads.InterstitialAd interstitialAd_facebook;
    public static com.google.android.gms.ads.InterstitialAd interstitialAd_admob;
}
