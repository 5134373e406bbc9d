/*
 * Copies a shipped binary to the target file and marks it executable, returning null on any
 * failure.
 */
package com.evnetec.ultrasshservice.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a helper binary shipped as lib<name>.so in the app's native library dir. */
public class CustomNativeLoader
{
  public static File loadNativeBinary(Context context, String name, File target)
  {
    // System.mapLibraryName turns name into lib<name>.so on Android.
    File source = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
    try {
      InputStream in = new FileInputStream(source);
      OutputStream out = new FileOutputStream(target);
      try {
        byte[] buffer = new byte[8192];
        int n;
        // The loop stops when read returns 0 or -1, and any existing target is overwritten.
        while ((n = in.read(buffer)) > 0) {
          out.write(buffer, 0, n);
        }
      } finally {
        in.close();
        out.close();
      }
      // Returns null instead of the file when the executable bit cannot be set.
      return target.setExecutable(true) ? target : null;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
