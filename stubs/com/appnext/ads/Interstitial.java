/*
 * Stand-in for the Appnext SDK's interstitial (ads are not rebuilt), loaded from standin.AdServer.
 */
package com.appnext.ads;

import android.content.Context;

import standin.AdServer;

public class Interstitial {
    private final String placementId;
    private Runnable onAdLoaded, onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(Runnable onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdErrorCallback(Runnable onAdError) {
        this.onAdError = onAdError;
    }

    public void loadAd() {
        AdServer.load("Appnext", "interstitial", placementId, onAdLoaded, onAdError);
    }

    public void showAd() {
        AdServer.show("Appnext", placementId);
    }
}
