/*
 * Stops TunnelService; its onDestroy closes the connection and reports the stop when the tunnel is
 * active.
 */
package com.evnetec.ultrasshservice.tunnel;

import android.content.Context;
import android.content.Intent;

import com.evnetec.ultrasshservice.TunnelService;

public class TunnelManagerHelper
{
  public static void stopSocksHttp(Context context)
  {
    context.stopService(new Intent(context, TunnelService.class));
  }
}
