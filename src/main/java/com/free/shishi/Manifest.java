/*
 * Declares the app's custom permission name as a compile-time string constant.
 */
package com.free.shishi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.free.shishi.permission.JPUSH_MESSAGE";
  }
}
