/*
 * Keeps the log drawer's list in sync with the SkStatus log by rebuilding it on the UI thread
 * after each state update.
 */
package com.selletec.vpn;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnetec.ultrasshservice.logger.ConnectionStatus;
import com.evnetec.ultrasshservice.logger.SkStatus;

/** The log drawer: lists the SkStatus log lines and follows each new state. */
public class DrawerLog implements SkStatus.StateListener, Runnable
{
  private final Activity activity;
  private DrawerLayout drawerLayout;
  private ArrayAdapter<CharSequence> adapter;

  public DrawerLog(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * Must run before onResume, because run uses the adapter created here.
   */
  public void setDrawer(Activity activity)
  {
    this.drawerLayout = activity.findViewById(R.id.drawerLayoutMain);
    this.adapter = new ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_1);
    ((ListView) activity.findViewById(R.id.drawerLogList)).setAdapter(this.adapter);
  }

  public DrawerLayout getDrawerLayout()
  {
    return this.drawerLayout;
  }

  public void onResume()
  {
    SkStatus.addStateListener(this);
    // Fills the list at once with lines logged while the screen was away.
    run();
  }

  public void onDestroy()
  {
    SkStatus.removeStateListener(this);
  }

  public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent)
  {
    // Updates arrive on the tunnel's worker thread; the adapter may only be changed on the UI
    // thread.
    this.activity.runOnUiThread(this);
  }

  public void run()
  {
    // Rebuilds the whole list each time, rendering each line as HTML.
    this.adapter.clear();
    for (String line : SkStatus.getLogs()) {
      this.adapter.add(Html.fromHtml(line));
    }
  }
}
