/*
 * Wraps Facebook Audience Network: the banner starts loading before it is returned, and the
 * interstitial shows itself once loaded. Any error, whatever its message, goes to listener as a
 * request for the backup banner or backup interstitial.
 */
package com.dalneria.prisonlifemod.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Facebook Audience Network. The banner is loaded here; the screen only adds it.
 */
public class FacebookBanner extends AdProvider {
    @Override
    public View createBanner(Activity activity, String adUnitId) {
        AdView adView = new AdView(activity, adUnitId);
        // The listener goes in with the load call itself, so the failure callback is attached in
        // the same step that starts the load.
        adView.loadAd(new AdListener() {
            @Override
            public void onError(String message) {
                listener.loadTopAd();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, String adUnitId) {
        final InterstitialAd interstitial = new InterstitialAd(activity, adUnitId);
        interstitial.loadAd(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }

            @Override
            public void onError(String message) {
                listener.loadBottomAd();
            }
        });
    }
}
