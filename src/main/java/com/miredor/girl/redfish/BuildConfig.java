package com.miredor.girl.redfish;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.miredor.girl.redfish";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 79963000;
  public static final String VERSION_NAME = "7.9.963000";
}
