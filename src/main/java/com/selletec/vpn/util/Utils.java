/*
 * Shuts the app down from an activity, and fetches a URL's body as text with a five-second limit
 * on connecting and on each read.
 */
package com.selletec.vpn.util;

import android.app.Activity;

import com.evnetec.ultrasshservice.tunnel.TunnelManagerHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils
{
  /** Stops the tunnel and closes the app's screens. */
  public static void exitAll(Activity activity)
  {
    TunnelManagerHelper.stopSocksHttp(activity);
    activity.finishAffinity();
  }

  public static String readUrl(String url) throws IOException
  {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setConnectTimeout(5000);
    conn.setReadTimeout(5000);
    try {
      // The finally block disconnects even when reading throws.
      return ConfigUtil.read(conn.getInputStream());
    } finally {
      conn.disconnect();
    }
  }
}
