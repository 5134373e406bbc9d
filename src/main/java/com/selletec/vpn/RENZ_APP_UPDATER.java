/*
 * The listener hears onLoading then onCompleted or onException, or onCancelled alone when offline.
 */
package com.selletec.vpn;

import android.content.Context;
import android.os.AsyncTask;

import com.evnetec.ultrasshservice.tunnel.TunnelUtils;
import com.selletec.vpn.util.Utils;

/** Fetches the app-update reply in the background and tells the listener how it went. */
public class RENZ_APP_UPDATER extends AsyncTask<String, Void, String>
{
  public interface Listener
  {
    void onLoading();

    void onCompleted(String response);

    void onException(String exception);

    void onCancelled();
  }

  private final Context context;
  private final String url;
  private final Listener listener;
  /**
   * Carries the exception text from the worker thread to onPostExecute.
   */
  private String error;

  public RENZ_APP_UPDATER(Context context, String url, Listener listener)
  {
    this.context = context;
    this.url = url;
    this.listener = listener;
  }

  @Override
  protected void onPreExecute()
  {
    if (!TunnelUtils.isNetworkOnline(this.context)) {
      // Cancelling before the work starts means doInBackground does not run and AsyncTask calls
      // onCancelled instead of onPostExecute.
      cancel(true);
      return;
    }
    this.listener.onLoading();
  }

  @Override
  protected String doInBackground(String... params)
  {
    try {
      return Utils.readUrl(this.url);
    } catch (Exception e) {
      this.error = e.toString();
      return null;
    }
  }

  @Override
  protected void onPostExecute(String result)
  {
    // A null result marks failure, so onException receives the saved error text.
    if (result != null) {
      this.listener.onCompleted(result);
    } else {
      this.listener.onException(this.error);
    }
  }

  @Override
  protected void onCancelled()
  {
    this.listener.onCancelled();
  }
}
