package com.evnetec.ultrasshservice.tunnel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.OutputStream;

public class TunnelUtils
{
  public static final String SPLIT = "[split]";

  public static boolean isNetworkOnline(Context context)
  {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  /** Fills the payload's placeholders: [host_port], [host], [port], [crlf], [cr], [lf]. */
  public static String formatCustomPayload(String host, int port, String payload)
  {
    return payload.replace("[host_port]", host + ":" + port)
      .replace("[host]", host)
      .replace("[port]", String.valueOf(port))
      .replace("[crlf]", "\r\n")
      .replace("[cr]", "\r")
      .replace("[lf]", "\n");
  }

  /** Sends a payload split by [split] in parts; false, sending nothing, when it has no split. */
  public static boolean injectSplitPayload(String payload, OutputStream out) throws IOException
  {
    if (!payload.contains(SPLIT)) {
      return false;
    }
    for (String part : payload.split("\\[split\\]")) {
      out.write(part.getBytes("ISO-8859-1"));
      out.flush();
    }
    return true;
  }
}
