package com.stericson.RootTools.execution;

import java.io.IOException;

/**
 * Stand-in for RootTools' root shell (stubs/): runs each command as su -c "<command>" with the su
 * named by the system property roottools.su, by default /system/xbin/su as on a rooted phone.
 */
public class Shell {
  public CommandCapture add(CommandCapture command) throws IOException, InterruptedException {
    // Blocks until done; the real add is asynchronous.
    Process process = new ProcessBuilder(System.getProperty("roottools.su", "/system/xbin/su"),
        "-c", command.command).redirectErrorStream(true).start();
    command.output = new String(process.getInputStream().readAllBytes());
    command.exitCode = process.waitFor();
    return command;
  }
}
