/*
 * Stand-in for Google Mobile Ads (InterstitialAd). The ad service cannot be had here, so no ad ever
 * fills: banners stay empty and interstitials never load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // No ad service to ask with it.
    }

    public void loadAd(AdRequest request) {
        // No ad service: the interstitial never loads.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
