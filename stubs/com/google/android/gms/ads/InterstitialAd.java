/*
 * Stand-in for the AdMob SDK's interstitial (ads are not rebuilt), loaded from standin.AdServer.
 */
package com.google.android.gms.ads;

import android.content.Context;

import standin.AdServer;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdServer.load("AdMob", "interstitial for " + request.testDevices, adUnitId,
                () -> listener.onAdLoaded(), () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    /**
     * Only logs here; AdMob displays the loaded ad full-screen.
     */
    public void show() {
        AdServer.show("AdMob", adUnitId);
    }
}
