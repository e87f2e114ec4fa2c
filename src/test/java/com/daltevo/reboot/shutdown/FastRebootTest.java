/*
 * Robolectric tests of FastReboot, which is started with the intent that MainActivity's Fast
 * Reboot button fires. setUp installs two labelled packages and fills the shadow ActivityManager
 * with the same five names, both as running services and as running app processes. Each test
 * launches FastReboot and idles the main looper so that its posted work runs. It then checks the
 * last package passed to killBackgroundProcesses, the toast text, and that the activity finishes.
 */
package com.daltevo.reboot.shutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FastRebootTest {
    /**
     * Only the first is restarted: the others are in the skip list, a sub-process, this app, and
     * no installed package. It comes first, so a wrong restart after it shows as the last one.
     */
    private static final String[] PROCESSES = { "com.example.notes", "com.android.deskclock",
            "com.example.notes:remote", "com.daltevo.reboot.shutdown", "com.example.gone" };

    /**
     * Shadow of the application's ActivityManager; setUp fills it and the tests read
     * getBackgroundPackage() from it.
     */
    private ShadowActivityManager am;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.notes", "Notes");
        install(context, "com.android.deskclock", "Clock");
        // Services and processes share the PROCESSES names, so both sweep paths see the same five
        // candidates.
        am = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String process : PROCESSES) {
            ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
            service.process = process;
            services.add(service);
            // The process gets pid 1 and a null package list, so only its name identifies it.
            processes.add(new ActivityManager.RunningAppProcessInfo(process, 1, null));
        }
        am.setServices(services);
        am.setProcesses(processes);
    }

    private static void install(Context context, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Only these two packages are installed, so "com.example.gone" has no package behind it.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** The intent with which MainActivity's button starts FastReboot. */
    private static Intent fastRebootIntent() throws Exception {
        // The intent comes from a real button click rather than being built here, so the tests
        // break if the button's target or extras change.
        MainActivity main = MainActivityTest.launchMain();
        main.findViewById(R.id.clear_app).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void sweepOverServicesRestartsOnlyOtherInstalledPackages() throws Exception {
        FastReboot activity = MainActivityTest.launch(fastRebootIntent());

        // One second of simulated time runs every main-looper task posted with a delay up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("com.example.notes", am.getBackgroundPackage());
        assertEquals("Fast Reboot performed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sweepBeforeApi22ListsRestartedAppProcesses() throws Exception {
        // The intent is taken before SDK_INT changes, so MainActivity starts under the real SDK
        // and only FastReboot runs as API 21.
        Intent intent = fastRebootIntent();
        FastReboot activity;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, and restoring it in finally keeps a failing launch from
        // leaking API 21 into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            activity = MainActivityTest.launch(intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        String toast = ShadowToast.getTextOfLatestToast();
        // The toast opens with the freed-memory line, 0 MB here, and closes with a list of app
        // labels after a line ending in "=", holding only the "Notes" label from setUp.
        assertTrue(toast, toast.startsWith("Memory freed: 0 MB\n\n"));
        assertTrue(toast, toast.endsWith("=\n- Notes\n"));
        assertEquals("com.example.notes", am.getBackgroundPackage());
        assertTrue(activity.isFinishing());
    }
}
