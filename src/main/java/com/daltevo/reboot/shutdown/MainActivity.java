/*
 * Main screen offering reboot, bootloader, recovery and power-off buttons plus a memory-clearing
 * button. The four power buttons each send a shell command through a root shell from RootTools,
 * and the clear button starts FastReboot. Alongside this it loads a banner, an interstitial and a
 * rewarded video ad. The interstitial and rewarded ads reload whenever they close, so one is ready
 * for the next showing. Lifecycle callbacks pass pause, resume and destroy on to the rewarded ad.
 */
package com.daltevo.reboot.shutdown;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
  AdView adView;
  InterstitialAd interstitialAd;
  private RewardedVideoAd mRewardedVideoAd;
  Reboot_Device reboot_device;
  String rewared_video_ads = "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID";

  /**
   * Holds the exit code read after the most recent root command; nothing in this class reads it
   * back.
   */
  int errorCode = 0;

  public void loadAds() {
    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
  }

  /**
   * Prefers the interstitial and falls back to the rewarded video; if neither has loaded, nothing
   * is shown.
   */
  public void showAds() {
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
    } else if (mRewardedVideoAd.isLoaded()) {
      mRewardedVideoAd.show();
    }
  }

  public void showRewardAds() {
    if (mRewardedVideoAd.isLoaded()) {
      mRewardedVideoAd.show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set before setContentView so the layout is drawn without the status bar.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    reboot_device = Reboot_Device.getInstance();

    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
    loadRewardedVideoAd();

    // Reloading in onRewardedVideoAdClosed keeps a fresh rewarded ad available for showAds and
    // showRewardAds.
    mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
      @Override
      public void onRewardedVideoAdLoaded() {
        System.out.println("RewaredVideo loaded: ");

      }

      @Override
      public void onRewardedVideoAdOpened() {

      }

      @Override
      public void onRewardedVideoStarted() {
      }

      @Override
      public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
      }

      @Override
      public void onRewarded(RewardItem rewardItem) {
      }

      @Override
      public void onRewardedVideoAdLeftApplication() {

      }

      @Override
      public void onRewardedVideoAdFailedToLoad(int i) {
        System.out.println("RewaredVideo: " + i);
      }
    });

    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
    loadAds();
    // Reloads after each close, since an interstitial is shown only once per load.
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
        loadAds();
      }
    });

    // Must come before the findViewById calls below, which would otherwise return null.
    setContentView(R.layout.activity_main);

    adView = new AdView(this);
    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
    // SMART_BANNER sizes the banner to the screen width; it is added to the banner_id container.
    adView.setAdSize(AdSize.SMART_BANNER);

    AdRequest adRequestMain = new AdRequest.Builder().build();
    adView.loadAd(adRequestMain);
    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.banner_id);
    relativeLayout.addView(adView);


    final Button reboot = (Button) findViewById(R.id.reboot);
    reboot.setOnClickListener(this);

    final Button reboot_bootloader = (Button) findViewById(R.id.reboot_bootloader);
    reboot_bootloader.setOnClickListener(this);

    final Button poweroff = (Button) findViewById(R.id.poweroff);
    poweroff.setOnClickListener(this);

    final Button reboot_recovery = (Button) findViewById(R.id.reboot_recovery);
    reboot_recovery.setOnClickListener(this);

    final Button clear_app = (Button) findViewById(R.id.clear_app);
    clear_app.setOnClickListener(this);


    // Tries the rewarded ad 500 ms after creation; if it has not loaded by then, showRewardAds
    // does nothing.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showRewardAds();
      }
    }, 500);
  }

  private void loadRewardedVideoAd() {
    mRewardedVideoAd.loadAd(rewared_video_ads,
        new AdRequest.Builder().build());
  }

  @Override
  public void onClick(View view) {
    try {
      // The four power cases share one pattern: check root, get a root shell, queue a command with
      // id 0 and store its exit code.
      switch (view.getId()) {
        case R.id.reboot:
          // Without root access, a toast is shown and no command is sent.
          if (RootTools.isAccessGiven()) {
            Shell shell = RootTools.getShell(true);
            CommandCapture command = new CommandCapture(0, "reboot");
            shell.add(command);
            // Read straight after add returns.
            errorCode = command.getExitCode();
          } else {
            Toast.makeText(this, "Device must be rooted Device", Toast.LENGTH_SHORT).show();
          }
          break;
        case R.id.reboot_bootloader:
          if (RootTools.isAccessGiven()) {
            Shell shell = RootTools.getShell(true);
            CommandCapture command = new CommandCapture(0, "reboot bootloader");
            shell.add(command);
            errorCode = command.getExitCode();
          } else {
            Toast.makeText(this, "Device must be rooted Device", Toast.LENGTH_SHORT).show();
          }
          break;
        case R.id.reboot_recovery:
          if (RootTools.isAccessGiven()) {
            Shell shell = RootTools.getShell(true);
            CommandCapture command = new CommandCapture(0, "reboot recovery");
            shell.add(command);
            errorCode = command.getExitCode();
          } else {
            Toast.makeText(MainActivity.this, "Device must be rooted Device", Toast.LENGTH_SHORT)
                .show();
          }
          break;
        case R.id.poweroff:
          if (RootTools.isAccessGiven()) {
            Shell shell = RootTools.getShell(true);
            CommandCapture command = new CommandCapture(0, "reboot -p");
            shell.add(command);
            errorCode = command.getExitCode();
          } else {
            Toast.makeText(MainActivity.this, "Device must be rooted Device", Toast.LENGTH_SHORT)
                .show();
          }
          break;
        // Needs no root; FastReboot does its work and closes itself.
        case R.id.clear_app:
          Toast.makeText(this, "Calling FastRebbot", Toast.LENGTH_SHORT).show();
          Intent intent = new Intent(this, FastReboot.class);
          startActivity(intent);

          break;
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      Toast.makeText(this, "Root shell failed", Toast.LENGTH_SHORT).show();

    }

  }

  @Override
  public void onBackPressed() {
    // Shows an ad, if one is loaded, before the activity is finished.
    showAds();
    super.onBackPressed();
    finish();
  }

  @Override
  public void onResume() {
    // The rewarded ad is resumed before the activity and shown after super.onResume, so each
    // return to this screen can show it again.
    mRewardedVideoAd.resume(this);
    super.onResume();
    showRewardAds();
  }

  @Override
  public void onPause() {
    mRewardedVideoAd.pause(this);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    mRewardedVideoAd.destroy(this);
    super.onDestroy();
  }

}
