/*
 * Declares a constant holding the app's custom push-message permission name.
 */
package com.hzy.wjh;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.hzy.wjh.permission.JPUSH_MESSAGE";
  }
}
