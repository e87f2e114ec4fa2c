package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Mobile Ads' banner (stubs/: no ad server is reached). A loaded banner is a
 * plain placeholder: a solid band of the banner's height, coloured apart from the buttons.
 */
public class AdView extends View {
  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
    int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
  }

  public void loadAd(AdRequest adRequest) {
    setBackgroundColor(0xFF00695C);
  }
}
