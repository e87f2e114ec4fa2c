package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (stubs/).
 */
public class AdListener {
  public void onAdClosed() {
  }
}
