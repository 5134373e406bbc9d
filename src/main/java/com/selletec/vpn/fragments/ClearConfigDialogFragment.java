/*
 * Asks for confirmation, then deletes the saved config and resets the settings.
 */
package com.selletec.vpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.evnetec.ultrasshservice.config.Settings;
import com.selletec.StringPool;
import com.selletec.vpn.R;
import com.selletec.vpn.SocksHttpMainActivity;

import java.io.File;

/** Asks, then removes the imported config and resets the settings. */
public class ClearConfigDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    return new AlertDialog.Builder(getActivity())
      .setTitle(R.string.attention)
      .setMessage(R.string.clear_config)
      .setPositiveButton(android.R.string.ok, this)
      .setNegativeButton(android.R.string.cancel, null)
      .create();
  }

  /**
   * Only the OK button reaches here, because Cancel has no listener.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    Context context = getActivity().getApplicationContext();
    // The same file ConfigUtil reads first; once it is gone, the config shipped in res/raw is
    // used.
    new File(context.getFilesDir(), StringPool.fXYgM()).delete();
    // Clears every private setting, then restores the default method and payload flag.
    Settings.clearSettings(context);
    SocksHttpMainActivity.updateMainViews(context);
  }
}
