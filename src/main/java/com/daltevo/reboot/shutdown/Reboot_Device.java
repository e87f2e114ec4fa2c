package com.daltevo.reboot.shutdown;

/**
 * The one shared Reboot_Device that MainActivity holds.
 */
public class Reboot_Device {
  /**
   * Built once when the class loads; getInstance always returns this object.
   */
  private static final Reboot_Device INSTANCE = new Reboot_Device();

  public static Reboot_Device getInstance() {
    return INSTANCE;
  }
}
