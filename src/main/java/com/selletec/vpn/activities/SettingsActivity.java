/*
 * A single checkbox that mirrors the hide-log setting and writes each change at once.
 */
package com.selletec.vpn.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evnetec.ultrasshservice.config.Settings;
import com.selletec.vpn.R;

/** Shows and stores the settings that Settings keeps for the tunnel. */
public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener
{
  private Settings mConfig;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mConfig = new Settings(this);
    CheckBox hideLog = new CheckBox(this);
    hideLog.setText(R.string.hide_log);
    // Starts from the stored value, false when none is set.
    hideLog.setChecked(this.mConfig.getHideLog());
    hideLog.setOnCheckedChangeListener(this);
    setContentView(hideLog);
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // apply writes in the background; the new value is readable at once through the same
    // preferences.
    this.mConfig.getPrefsPrivate().edit().putBoolean(Settings.HIDE_LOG_KEY, isChecked).apply();
  }
}
