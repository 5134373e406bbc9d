/*
 * Builds a new InterstitialAd for the stored context on each call and starts loading it with a
 * default AdRequest.
 */
package com.selletec.vpn;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager
{
  private final Context context;

  private AdsManager(Context context)
  {
    this.context = context;
  }

  public static AdsManager newInstance(Context context)
  {
    return new AdsManager(context);
  }

  public void loadAdsInterstitial()
  {
    new InterstitialAd(this.context).loadAd(new AdRequest.Builder().build());
  }
}
