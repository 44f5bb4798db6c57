/*
 * Wraps the AdMob SDK for the ad screens: a failed banner load calls listener.loadTopAd and a
 * failed interstitial load calls listener.loadBottomAd, so the host can move on to its backup
 * network. listener must be set before any load can fail.
 */
package com.dalneria.prisonlifemod.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob. The screen loads the banner with its own request.
 */
public class AdMobBanner extends AdProvider {
    @Override
    public View createBanner(Activity activity, String adUnitId) {
        AdView banner = new AdView(activity);
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every error code leads to the same backup call; the code itself is never looked
                // at.
                listener.loadTopAd();
            }
        });
        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, String adUnitId) {
        final InterstitialAd interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called only from the load callback, so the interstitial appears as soon as the
                // request fills.
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.loadBottomAd();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
