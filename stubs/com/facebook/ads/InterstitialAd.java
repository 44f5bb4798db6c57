/*
 * Stand-in for the Facebook Audience Network SDK's interstitial (ads are not rebuilt), loaded from
 * standin.AdServer.
 */
package com.facebook.ads;

import android.content.Context;

import standin.AdServer;

public class InterstitialAd {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(AdListener listener) {
        AdServer.load("Facebook", "interstitial", placementId, listener::onAdLoaded, () -> listener.onError("No fill"));
    }

    public void show() {
        // Only logs here; the SDK displays the ad full-screen.
        AdServer.show("Facebook", placementId);
    }
}
