package com.evnetec.ultrasshservice.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selletec.StringPool;

/** The tunnel's settings, kept in the app's private preferences. */
public class Settings
{
  public static final String PREFS_PRIVATE = "SocksHttpPrivate";
  public static final String HIDE_LOG_KEY = "hideLog";
  public static final String BYPASS_KEY = "bypass";
  private final SharedPreferences prefsPrivate;

  public Settings(Context context)
  {
    this.prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
  }

  public SharedPreferences getPrefsPrivate()
  {
    return this.prefsPrivate;
  }

  public String getPrivString(String key)
  {
    return this.prefsPrivate.getString(key, "");
  }

  public boolean getHideLog()
  {
    return this.prefsPrivate.getBoolean(HIDE_LOG_KEY, false);
  }

  /** Direct connection, the network's own payload. */
  public static void setDefaultConfig(Context context)
  {
    new Settings(context).prefsPrivate.edit()
      .putInt(StringPool.UbN(), 1)
      .putBoolean(StringPool.gFEoMRWsA(), true)
      .apply();
  }

  /** Restores the defaults when the settings were wiped. */
  public static void setDefaultConfigRandom(Context context)
  {
    if (!new Settings(context).prefsPrivate.contains(StringPool.UbN())) {
      setDefaultConfig(context);
    }
  }

  public static void clearSettings(Context context)
  {
    new Settings(context).prefsPrivate.edit().clear().apply();
    setDefaultConfig(context);
  }

  /** The SlowDNS helper carries DNS: the VPN lets it bypass the tunnel. */
  public static void bypassAtivado(Context context)
  {
    new Settings(context).prefsPrivate.edit().putBoolean(BYPASS_KEY, true).apply();
  }

  public static void bypassDesativado(Context context)
  {
    new Settings(context).prefsPrivate.edit().putBoolean(BYPASS_KEY, false).apply();
  }
}
