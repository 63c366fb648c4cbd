/*
 * Stand-in for Google Mobile Ads (AdRequest). The ad service cannot be had here, so no ad ever
 * fills: banners stay empty and interstitials never load.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
