/*
 * Robolectric tests of MainActivity, started from the manifest's launcher intent: its window,
 * buttons, banner and ads, root commands run through su, the Fast Reboot button, and the back
 * press. FastRebootTest also uses launch and launchMain. adsShown counts lines logged under the
 * tag "Ads" with a given message. The root tests point the system property roottools.su at an
 * executable, and tearDown clears it and deletes su.log so neither carries into the next test.
 */
package com.daltevo.reboot.shutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The su at stubs/su is expected to write each command it gets as one line here, read by
   * rootActionsGiveTheirCommandToSu.
   */
  private static final File SU_LOG = new File("stubs/su.log");

  /** Starts the activity that the intent names, as the system would. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T launch(Intent intent) throws Exception {
    // The unchecked cast fails only at the caller, with a ClassCastException, if the intent names
    // another activity type.
    Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
    // setup() takes the activity through create, start, resume and visible before returning it.
    return Robolectric.buildActivity(activity, intent).setup().get();
  }

  /** Starts the manifest's MAIN/LAUNCHER activity, as the phone's launcher does. */
  static MainActivity launchMain() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // A missing launcher activity gives a null intent, which fails in launch with a
    // NullPointerException.
    return launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
  }

  static long adsShown(String message) {
    // Only exact message matches count; ShadowLog collects logs for the whole test.
    return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
  }

  @After
  public void tearDown() {
    System.clearProperty("roottools.su");
    SU_LOG.delete();
  }

  @Test
  public void startsFullScreenWithButtonsBannerAndAds() throws Exception {
    MainActivity activity = launchMain();

    assertTrue((activity.getWindow().getAttributes().flags
        & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    int[] ids = {R.id.reboot, R.id.reboot_bootloader, R.id.reboot_recovery, R.id.poweroff,
        R.id.clear_app};
    String[] labels = {"Reboot", "Reboot Bootloader", "Reboot Recovery", "Power Off",
        "Fast Reboot"};
    for (int i = 0; i < ids.length; i++) {
      assertEquals(labels[i], ((Button) activity.findViewById(ids[i])).getText().toString());
    }
    RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.banner_id);
    assertTrue(banner.getChildAt(0) instanceof AdView);
    assertTrue(activity.interstitialAd.isLoaded());

    // The count is taken after launch, so the assertion below checks exactly one more rewarded
    // video shown within 500 ms.
    long shownOnResume = adsShown("rewarded video shown");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(shownOnResume + 1, adsShown("rewarded video shown"));
  }

  @Test
  public void rootActionsWithoutRootOnlyShowToast() throws Exception {
    MainActivity activity = launchMain();

    activity.findViewById(R.id.reboot).performClick();

    // With roottools.su unset, su defaults to /system/xbin/su; starting it on the test host
    // throws, so isAccessGiven returns false.
    assertEquals("Device must be rooted Device", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void rootActionsGiveTheirCommandToSu() throws Exception {
    System.setProperty("roottools.su", "stubs/su");
    // Deleted before launch so the file holds only this test's commands.
    SU_LOG.delete();
    MainActivity activity = launchMain();

    activity.findViewById(R.id.reboot).performClick();
    activity.findViewById(R.id.reboot_bootloader).performClick();
    activity.findViewById(R.id.reboot_recovery).performClick();
    activity.findViewById(R.id.poweroff).performClick();

    List<String> commands =
        Arrays.asList("reboot", "reboot bootloader", "reboot recovery", "reboot -p");
    // Commands must come in click order, one per line.
    assertEquals(commands, Files.readAllLines(SU_LOG.toPath()));
    assertEquals(0, activity.errorCode);
  }

  @Test
  public void rootShellFailureShowsToast() throws Exception {
    // An su that grants root once and is then gone, so the shell for the command can't start.
    File su = new File("target/su-once");
    // The script answers "id" with uid=0, so the root check passes, then deletes itself, so
    // starting su for the reboot command throws an IOException.
    Files.write(su.toPath(), "#!/bin/sh\necho uid=0; rm \"$0\"\n".getBytes());
    // ProcessBuilder can only start the script once it is executable.
    su.setExecutable(true);
    System.setProperty("roottools.su", su.getPath());
    MainActivity activity = launchMain();

    activity.findViewById(R.id.reboot).performClick();

    assertEquals("Root shell failed", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void fastRebootButtonStartsFastReboot() throws Exception {
    MainActivity activity = launchMain();

    activity.findViewById(R.id.clear_app).performClick();

    assertEquals("Calling FastRebbot", ShadowToast.getTextOfLatestToast());
    assertEquals(FastReboot.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void backPressShowsInterstitialReloadsItAndFinishes() throws Exception {
    MainActivity activity = launchMain();

    activity.onBackPressed();

    assertEquals(1, adsShown("interstitial shown"));
    // show() clears the loaded flag, so a loaded ad here means the close listener loaded a new
    // one.
    assertTrue(activity.interstitialAd.isLoaded());
    assertTrue(activity.isFinishing());
  }
}
