/*
 * Wraps StartApp: the banner gets its failure listener in its constructor, and the interstitial
 * gets its listener with the load call. A failed banner calls listener.loadTopAd, a failed
 * interstitial calls listener.loadBottomAd, and a received interstitial is shown at once.
 */
package com.dalneria.prisonlifemod.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.sdk.AdEventListener;
import com.startapp.sdk.Banner;
import com.startapp.sdk.StartAppAd;

/**
 * StartApp. The banner loads as it is made; the screen only adds it.
 */
public class StartAppBanner extends AdProvider {
    @Override
    public View createBanner(Activity activity, String adUnitId) {
        return new Banner(activity, adUnitId, new AdEventListener() {
            @Override
            public void onFailedToReceiveAd() {
                listener.loadTopAd();
            }
        });
    }

    @Override
    public void loadInterstitial(Activity activity, String adUnitId) {
        // The ad unit id goes to loadAd here, not to the constructor.
        final StartAppAd interstitial = new StartAppAd(activity);
        interstitial.loadAd(adUnitId, new AdEventListener() {
            @Override
            public void onReceiveAd() {
                interstitial.showAd();
            }

            @Override
            public void onFailedToReceiveAd() {
                listener.loadBottomAd();
            }
        });
    }
}
