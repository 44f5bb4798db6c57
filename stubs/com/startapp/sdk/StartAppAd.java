/*
 * Stand-in for the StartApp SDK's interstitial (ads are not rebuilt), loaded from standin.AdServer.
 */
package com.startapp.sdk;

import android.content.Context;

import standin.AdServer;

public class StartAppAd {
    private String adTag;

    public StartAppAd(Context context) {
    }

    public void loadAd(String adTag, AdEventListener listener) {
        this.adTag = adTag;
        AdServer.load("StartApp", "interstitial", adTag, listener::onReceiveAd, listener::onFailedToReceiveAd);
    }

    /**
     * Only logs here; StartApp displays the ad full-screen.
     */
    public void showAd() {
        AdServer.show("StartApp", adTag);
    }
}
