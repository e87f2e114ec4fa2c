package com.stericson.RootTools.execution;

/**
 * Stand-in for RootTools' command (stubs/): one shell command, its output and exit code.
 */
public class CommandCapture {
  final String command;
  String output = "";
  int exitCode = -1;

  public CommandCapture(int id, String command) {
    this.command = command;
  }

  public int getExitCode() {
    return exitCode;
  }

  @Override
  public String toString() {
    return output;
  }
}
