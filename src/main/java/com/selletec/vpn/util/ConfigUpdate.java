package com.selletec.vpn.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evnetec.ultrasshservice.tunnel.TunnelUtils;
import com.selletec.StringPool;
import com.selletec_2;

/**
 * Fetches the encrypted config off the main thread and hands the reply, or an error reply
 * marked with StringPool.kG(), to the listener on the main thread.
 */
public class ConfigUpdate
{
  public interface OnUpdateListener
  {
    void onUpdateListener(String response);
  }

  private final Context context;
  private final OnUpdateListener listener;

  public ConfigUpdate(Context context, OnUpdateListener listener)
  {
    this.context = context;
    this.listener = listener;
  }

  /** On load it stays quiet offline; asked from the menu it always tries, so errors show. */
  public void start(boolean isOnLoad)
  {
    if (isOnLoad && !TunnelUtils.isNetworkOnline(this.context)) {
      return;
    }
    new Thread(new FetchRunnable(new Handler(Looper.getMainLooper()))).start();
  }

  class FetchRunnable implements Runnable
  {
    private final Handler handler;

    FetchRunnable(Handler handler)
    {
      this.handler = handler;
    }

    public void run()
    {
      String response;
      try {
        response = Utils.readUrl(selletec_2.config_updater);
      } catch (Exception e) {
        response = StringPool.kG() + e;
      }
      final String reply = response;
      this.handler.post(new Runnable() {
        public void run()
        {
          ConfigUpdate.this.listener.onUpdateListener(reply);
        }
      });
    }
  }
}
