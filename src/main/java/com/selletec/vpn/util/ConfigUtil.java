/*
 * Each getter re-reads and parses the config, so new values show up on the next call.
 */
package com.selletec.vpn.util;

import android.content.Context;

import com.selletec.StringPool;
import com.selletec.vpn.R;
import com.selletec_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The config: the one that a config update saved in the files dir (AES-encrypted), else the
 * default config shipped in res/raw.
 */
public class ConfigUtil
{
  public static final String SERVERS_KEY = "Servers";
  public static final String NETWORKS_KEY = "Networks";
  private final Context context;

  public ConfigUtil(Context context)
  {
    this.context = context;
  }

  private JSONObject getConfig() throws JSONException
  {
    File file = new File(this.context.getFilesDir(), StringPool.fXYgM());
    if (file.exists()) {
      try {
        // Any failure in reading, decrypting or parsing the saved file is printed and falls
        // through to the default.
        return new JSONObject(AESCrypt.decrypt(selletec_2.cf_pass, read(new FileInputStream(file))));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    try {
      return new JSONObject(read(this.context.getResources().openRawResource(R.raw.default_config)));
    } catch (IOException e) {
      // Only a failure to read the default is reported to the caller.
      throw new JSONException(e.toString());
    }
  }

  /**
   * Reads the whole stream as UTF-8 and closes it even on failure.
   */
  static String read(InputStream in) throws IOException
  {
    try {
      byte[] buffer = new byte[8192];
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int n;
      while ((n = in.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } finally {
      in.close();
    }
  }

  public JSONArray getServersArray() throws JSONException
  {
    return getConfig().getJSONArray(SERVERS_KEY);
  }

  public JSONArray getNetworksArray() throws JSONException
  {
    return getConfig().getJSONArray(NETWORKS_KEY);
  }

  public String getVersion() throws JSONException
  {
    return getConfig().getString(StringPool.bDKJ());
  }

  /** True only when newVer is newer than currentVer, comparing the dotted parts as numbers. */
  public boolean versionCompare(String newVer, String currentVer)
  {
    // "1.10" and "1.9" compare part by part: 1 equals 1, then 10 is greater than 9, giving true; a
    // missing part counts as 0, so "1.0" and "1" give false.
    String[] n = newVer.trim().split("\\.");
    String[] c = currentVer.trim().split("\\.");
    for (int i = 0; i < Math.max(n.length, c.length); i++) {
      // A non-numeric part throws NumberFormatException.
      int a = i < n.length ? Integer.parseInt(n[i]) : 0;
      int b = i < c.length ? Integer.parseInt(c[i]) : 0;
      if (a != b) {
        return a > b;
      }
    }
    return false;
  }
}
