/*
 * Stand-in for Google Mobile Ads (RewardItem). The ad service cannot be had here, so no ad ever
 * fills: banners stay empty and interstitials never load.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
