package com.stericson.RootTools;

import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

/**
 * Stand-in for RootTools (stubs/): root is given when su answers "id" as uid 0.
 */
public class RootTools {
  public static boolean isAccessGiven() {
    try {
      CommandCapture id = new CommandCapture(0, "id");
      getShell(true).add(id);
      return id.toString().contains("uid=0");
    } catch (Exception e) {
      return false;
    }
  }

  public static Shell getShell(boolean root) {
    // Ignores root: every command runs through su.
    return new Shell();
  }
}
