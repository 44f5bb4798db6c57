/*
 * Stand-in for the AdMob SDK's banner View (ads are not rebuilt): a blank view, loaded by a(request)
 * from standin.AdServer.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import standin.AdServer;

public class e_2 extends View {
    static final int ERROR_CODE_NO_FILL = 3;
    private String adUnitId;
    private AdListener listener;

    public e_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the banner. */
    public void a(c_2 request) {
        AdServer.load("AdMob", "banner for " + request.testDevices, adUnitId,
                () -> listener.onAdLoaded(), () -> listener.onAdFailedToLoad(ERROR_CODE_NO_FILL));
    }
}
