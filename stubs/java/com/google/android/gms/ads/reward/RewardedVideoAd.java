package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' rewarded video (stubs/: no ad server is reached). A loaded ad is
 * ready at once; show() logs it under the tag "Ads", makes it not ready and tells the listener
 * that it closed, as a user closing it would.
 */
public class RewardedVideoAd {
  private RewardedVideoAdListener listener;
  private boolean loaded;

  public void loadAd(String adUnitId, AdRequest adRequest) {
    loaded = true;
    if (listener != null) {
      listener.onRewardedVideoAdLoaded();
    }
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    Log.i("Ads", "rewarded video shown");
    loaded = false;
    // Only closing is reported; opened, started and rewarded never fire here.
    if (listener != null) {
      listener.onRewardedVideoAdClosed();
    }
  }

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  public void resume(Context context) {
  }

  public void pause(Context context) {
  }

  public void destroy(Context context) {
  }
}
