package com.ralbetec.jalnoren.kitchen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbetec.jalnoren.kitchen";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8630000;
  public static final String VERSION_NAME = "8.63.00.00";
}
