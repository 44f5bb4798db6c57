/*
 * Stand-in for the AdMob SDK's banner View (ads are not rebuilt): a blank view, loaded from
 * standin.AdServer.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import standin.AdServer;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * An unset unit id gets no fill here; AdMob throws instead.
     */
    public void loadAd(AdRequest request) {
        AdServer.load("AdMob", "banner for " + request.testDevices, adUnitId,
                () -> listener.onAdLoaded(), () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }
}
