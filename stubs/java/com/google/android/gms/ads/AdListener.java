package com.google.android.gms.ads;

/** Stand-in for the ad SDK (not rebuilt): ads never load, so no callback comes. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
