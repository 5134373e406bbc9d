/*
 * Static checks on the app and the device: the installed build number, whether an expiry time has
 * passed, and whether an su binary is present.
 */
package com.evnetec.ultrasshservice.config;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

public class ConfigParser
{
  private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

  public static int getBuildId(Context context) throws IOException
  {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // A missing package is rethrown as IOException, so callers handle a single exception type.
      throw new IOException(e);
    }
  }

  /** True when an expiry time is set (0 is none) and has passed. */
  public static boolean isValidadeExpirou(long validade)
  {
    return validade > 0 && validade < System.currentTimeMillis();
  }

  public static boolean isDeviceRooted(Context context)
  {
    // Only these three fixed paths are checked, and a file merely existing at any of them counts
    // as rooted.
    for (String path : SU_PATHS) {
      if (new File(path).exists()) {
        return true;
      }
    }
    return false;
  }
}
