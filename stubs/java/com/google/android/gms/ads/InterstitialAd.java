package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads' interstitial (stubs/: no ad server is reached). A loaded ad is
 * ready at once; show() logs it under the tag "Ads", makes it not ready and tells the listener
 * that it closed, as a user closing it would.
 */
public class InterstitialAd {
  private AdListener adListener = new AdListener();
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    Log.i("Ads", "interstitial shown");
    loaded = false;
    adListener.onAdClosed();
  }
}
