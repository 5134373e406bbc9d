package com.evnetec.ultrasshservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.selletec.StringPool;

/**
 * Starts the tunnel service and, unless the log is hidden, asks the main screen to open its log.
 * Android's VPN permission and device are a stand-in here: the tunnel runs without them.
 */
public class LaunchVpn extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    startService(new Intent(this, TunnelService.class));
    if (!getIntent().getBooleanExtra(StringPool.YP(), false)) {
      LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(StringPool.NZeK()));
    }
    finish();
  }
}
