/*
 * Frees memory by restarting background processes, then reports what it closed and closes itself.
 * onCreate posts KillAllTask to the main-thread handler, and it takes one of two paths by API
 * level. The older path walks running app processes and the newer one walks running services. Both
 * skip names matching SystemProcessList or this app's own package, restart each remaining package
 * and add its label to toastMessage. Each path then compares available memory before and after,
 * shows the toast, and posts FinishTask to end the activity.
 */
package com.daltevo.reboot.shutdown;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.List;

public class FastReboot extends Activity {

    /**
     * Main-thread handler that runs both tasks; removeCallbacks and postDelayed must use this one
     * instance so each task has at most one pending run.
     */
    private Handler mHandler;
    private ActivityManager am;
    /**
     * Matched by substring, not equality, so any process whose name contains an entry is skipped;
     * the ":" entry alone excludes every name with a colon, such as "pkg:remote".
     */
    private String[] SystemProcessList = { "com.apan.wallpaperoflife",
            "com.hourdb.volumelocker", "com.sabrebutt.pongur",
            "com.babicom.android.pongclock", "com.seb.SLWP",
            "gs.akira.digitalrain", "com.android.wallpaper",
            "com.kalicinscy.wallpaper.starfield",
            "com.speedymarks.android.wallpaper.compass",
            "com.lulu.mobile.ripple.wallpaper",
            "com.kalicinscy.wallpaper.bubblewrap",
            "de.leihwelt.android.lw.fancy",
            "de.leihwelt.android.lw.fancystripes", "com.appsoidapps.livecubes",
            "com.speedymarks.android.wallpaper.swirl", "com.bss.magicpaint",
            "com.kalicinscy.wallpaper.plasmaglobe",
            "com.discoverdroid.mystify",
            "com.expertiseandroid.wallpaper.droids", "com.android.magicsmoke",
            "com.android.alarmclock", "com.android.deskclock",
            "com.android.mms", "com.android.inputmethod",
            "com.android.calendar", ":" };
    private Runnable killAllTask = new KillAllTask();
    private Runnable killMe = new FinishTask();
    /**
     * Collects one "- label" line per restarted package; the memory summary is later put in front
     * of it.
     */
    private String toastMessage;
    private String memoryMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The task runs 10 ms later on the same thread, after onCreate returns, so the two message
        // fields set below are already assigned when it reads them.
        mHandler.removeCallbacks(killAllTask);
        mHandler.postDelayed(killAllTask, 10);
        memoryMessage = "Memory freed:";
        toastMessage = "Closed/restarted the following processes:\n=================================\n";
    }

    /**
     * Refills mi with fresh data and returns available memory in whole MiB; integer division drops
     * the remainder, e.g. 1,610,612,736 bytes gives 1536.
     */
    private long getMemoryFootprint(ActivityManager.MemoryInfo mi) {
        am.getMemoryInfo(mi);
        return mi.availMem / 1024 / 1024;
    }

    class KillAllTask implements Runnable {

        @Override
        public void run() {
            // API 22 and above take the services path; older versions use the running-process
            // list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                killAllLollipop();
            } else {
                killAll();
            }
        }
    }

    private void killAll() {
        List<ActivityManager.RunningAppProcessInfo> tasks;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // Baseline for the memory-freed figure computed after the loop.
        long memoryBefore = getMemoryFootprint(mi);

        try {
            tasks = am.getRunningAppProcesses();

            int taskSize = tasks.size();

            for (int i = 0; i < taskSize; i++) {

                ActivityManager.RunningAppProcessInfo currentTask = tasks.get(i);

                boolean doAdd = true;

                // The loop does not stop at the first match, but the result is the same: one match
                // is enough to skip the process.
                for (String systemProcess : SystemProcessList) {
                    if (currentTask.processName.indexOf(systemProcess) > -1) {
                        doAdd = false;
                    }
                }

                if (currentTask.processName.indexOf("com.daltevo.reboot.shutdown") > -1) {
                    doAdd = false;
                }

                if (doAdd) {
                    try {

                        // Looked up before the restart, so a name that is not an installed package
                        // throws NameNotFoundException and is neither restarted nor listed.
                        PackageInfo myPinfo = getPackageManager().getPackageInfo(currentTask.processName, 0);

                        am.restartPackage(currentTask.processName);
                        toastMessage += "- " + myPinfo.applicationInfo.loadLabel(getPackageManager()).toString() + "\n";

                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }

            }

        } catch (SecurityException e) {
        }

        // A negative difference is clamped to zero, e.g. 1536 MiB before and 1500 after gives -36,
        // reported as 0.
        long memoryFreed = (getMemoryFootprint(mi) - memoryBefore);

        if (memoryFreed < 0) {
            memoryFreed = 0;
        }

        // The result reads, for example, "Memory freed: 120 MB", a blank line, then the header and
        // the list.
        toastMessage = memoryMessage + " " + memoryFreed + " MB\n\n"
                + toastMessage;

        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
        // Closes the activity 10 ms after the toast is queued; the toast stays on screen after the
        // activity finishes.
        mHandler.removeCallbacks(killMe);
        mHandler.postDelayed(killMe, 10);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void killAllLollipop() {
        List<ActivityManager.RunningServiceInfo> tasks;

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        long memoryBefore = getMemoryFootprint(mi);

        try {
            // Asks for up to 5000 entries; there is one entry per service, so a process with
            // several services is restarted and listed once per entry.
            tasks = am.getRunningServices(5000);
            int taskSize = tasks.size();

            for (int i = 0; i < taskSize; i++) {

                ActivityManager.RunningServiceInfo currentTask = tasks.get(i);
                boolean doAdd = true;

                for (String systemProcess : SystemProcessList) {
                    if (currentTask.process.indexOf(systemProcess) > -1) {
                        doAdd = false;
                    }
                }

                if (currentTask.process.indexOf("com.daltevo.reboot.shutdown") > -1) {
                    doAdd = false;
                }

                if (doAdd) {
                    try {

                        PackageInfo myPinfo = getPackageManager().getPackageInfo(currentTask.process, 0);
                        am.restartPackage(currentTask.process);

                        toastMessage += "- " + myPinfo.applicationInfo.loadLabel(getPackageManager()).toString() + "\n";

                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }

            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }

        long memoryFreed = (getMemoryFootprint(mi) - memoryBefore);

        if (memoryFreed < 0) {
            memoryFreed = 0;
        }

        toastMessage = memoryMessage + " " + memoryFreed + " MB\n\n"
                + toastMessage;

        // When nothing measurable was freed, the whole message, including the list, is replaced by
        // this fixed text.
        if (memoryFreed == 0) {
            toastMessage = "Fast Reboot performed successfully";
        }
        Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
        mHandler.removeCallbacks(killMe);
        mHandler.postDelayed(killMe, 10);

    }

    /**
     * Posted last by both paths so the activity closes once its work is done.
     */
    class FinishTask implements Runnable {

        @Override
        public void run() {
            FastReboot.this.finish();
        }
    }
}
