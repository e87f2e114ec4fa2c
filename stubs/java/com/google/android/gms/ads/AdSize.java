package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (stubs/): the banner's height in dp.
 */
public class AdSize {
  /**
   * Fixed at 50 dp here; the real smart banner's height depends on screen height.
   */
  public static final AdSize SMART_BANNER = new AdSize(50);

  final int heightDp;

  AdSize(int heightDp) {
    this.heightDp = heightDp;
  }
}
