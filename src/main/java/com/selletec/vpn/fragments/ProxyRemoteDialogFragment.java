/*
 * A two-field dialog that edits the remote proxy address.
 */
package com.selletec.vpn.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evnetec.ultrasshservice.config.Settings;
import com.selletec.StringPool;
import com.selletec.vpn.R;
import com.selletec.vpn.SocksHttpMainActivity;

/** Edits and stores the remote proxy (host and port) that the proxy method connects through. */
public class ProxyRemoteDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
  /**
   * The fields are kept so onClick can read the values entered in onCreateDialog.
   */
  private Settings mConfig;
  private EditText hostEdit;
  private EditText portEdit;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Context context = getActivity();
    this.mConfig = new Settings(context);
    this.hostEdit = new EditText(context);
    // Prefilled from the stored values, or empty when none are stored.
    this.hostEdit.setText(this.mConfig.getPrivString(StringPool.wMKVNF()));
    this.portEdit = new EditText(context);
    // The port field accepts digits only.
    this.portEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
    this.portEdit.setText(this.mConfig.getPrivString(StringPool.Y()));
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(this.hostEdit);
    layout.addView(this.portEdit);
    return new AlertDialog.Builder(context)
      .setTitle(R.string.remote_proxy)
      .setView(layout)
      .setPositiveButton(android.R.string.ok, this)
      .setNegativeButton(android.R.string.cancel, null)
      .create();
  }

  public void onClick(DialogInterface dialog, int which)
  {
    String host = this.hostEdit.getText().toString().trim();
    if (host.isEmpty()) {
      // An empty host is refused with a short toast, and nothing is saved.
      Toast.makeText(getActivity(), R.string.error_proxy_host_empty, 0).show();
      return;
    }
    // Uses the same keys TunnelService reads for the proxy method; the port is kept as text.
    this.mConfig.getPrefsPrivate().edit()
      .putString(StringPool.wMKVNF(), host)
      .putString(StringPool.Y(), this.portEdit.getText().toString().trim())
      .apply();
    SocksHttpMainActivity.updateMainViews(getActivity());
  }
}
