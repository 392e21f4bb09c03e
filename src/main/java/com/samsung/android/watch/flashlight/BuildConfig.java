package com.samsung.android.watch.flashlight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.samsung.android.watch.flashlight";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.00.24";
  public static final int VERSION_CODE = 100000024;
}
