/*
 * Loads an Appnext interstitial with both callbacks set before loadAd, shows it from the loaded
 * callback, and on any error asks listener for the backup interstitial. It keeps the base
 * createBanner, so a banner request here gets null.
 */
package com.dalneria.prisonlifemod.ads;

import android.app.Activity;

import com.appnext.ads.Interstitial;

/**
 * Appnext, for interstitials only: no screen asks it for a banner.
 */
public class AppnextBanner extends AdProvider {
    @Override
    public void loadInterstitial(Activity activity, String adUnitId) {
        final Interstitial interstitial = new Interstitial(activity, adUnitId);
        interstitial.setOnAdLoadedCallback(new Runnable() {
            @Override
            public void run() {
                interstitial.showAd();
            }
        });
        interstitial.setOnAdErrorCallback(new Runnable() {
            @Override
            public void run() {
                listener.loadBottomAd();
            }
        });
        interstitial.loadAd();
    }
}
