package com.calnorix.airplane_modaddon;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calnorix.airplane_modaddon";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "Ver1.147";
  public static final int VERSION_CODE = 1147;
}
