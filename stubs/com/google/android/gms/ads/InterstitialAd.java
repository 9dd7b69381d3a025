/*
 * Stand-in for the ad service's interstitial, which can't be had here. It shows no ad: loadAd
 * throws IllegalStateException, as the service's does, when no ad unit id was set, and otherwise
 * counts as loaded; show() stands for an ad that the user closes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit id must be set before loadAd is called.");
        }
        // Loads at once and never calls onAdLoaded, unlike the real ad, which loads
        // asynchronously.
        loaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

}
