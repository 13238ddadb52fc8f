package com.free.shishi;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
