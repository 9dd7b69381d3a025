/*
 * Stand-in for the ad service's listener, which can't be had here: empty methods to override.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

}
