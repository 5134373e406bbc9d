/*
 * Holds the running Application statically.
 */
package com.selletec.vpn;

import android.app.Application;

public class SocksHttpApp extends Application
{
  private static SocksHttpApp app;

  @Override
  public void onCreate()
  {
    super.onCreate();
    // getApp returns null until this has run.
    app = this;
  }

  public static SocksHttpApp getApp()
  {
    return app;
  }
}
