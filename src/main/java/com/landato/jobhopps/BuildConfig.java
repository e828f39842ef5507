package com.landato.jobhopps;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.landato.jobhopps";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.7";
  public static final int VERSION_CODE = 23;
}
