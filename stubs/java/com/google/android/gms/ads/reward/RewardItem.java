package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads' reward (stubs/).
 */
public interface RewardItem {
}
