package org.prirelio.sjcam.zone;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "org.prirelio.sjcam.zone";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.7.3.10";
  public static final int VERSION_CODE = 10052;
  public static final int REGION_TYPE = 3;
}
