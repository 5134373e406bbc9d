/*
 * Checks the listed packages and warns about the first one installed.
 */
package com.selletec.vpn;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

/** Warns the user when one of the listed torrent apps is installed. */
public class TorrentDetection
{
  private final Context context;
  private final String[] packages;

  public TorrentDetection(Context context, String[] packages)
  {
    this.context = context;
    this.packages = packages;
  }

  public void init()
  {
    PackageManager pm = this.context.getPackageManager();
    for (String name : this.packages) {
      try {
        // Throws when the package is not installed, and the loop moves on.
        pm.getPackageInfo(name, 0);
      } catch (PackageManager.NameNotFoundException e) {
        continue;
      }
      new AlertDialog.Builder(this.context)
        .setTitle(R.string.attention)
        .setMessage(this.context.getString(R.string.torrent_detected, name))
        .setPositiveButton(android.R.string.ok, null)
        .show();
      // At most one dialog is shown, naming the first installed package.
      return;
    }
  }
}
