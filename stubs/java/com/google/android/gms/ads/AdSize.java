/*
 * Stand-in for Google Mobile Ads (AdSize). The ad service cannot be had here, so no ad ever
 * fills: banners stay empty and interstitials never load.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    public AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
