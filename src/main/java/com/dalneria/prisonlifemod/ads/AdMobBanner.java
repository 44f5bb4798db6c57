package com.dalneria.prisonlifemod.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.e_2;

/**
 * AdMob. The screen loads the banner with its own request.
 */
public class AdMobBanner extends AdProvider {
    @Override
    public View createBanner(Activity activity, String adUnitId) {
        e_2 banner = new e_2(activity);
        banner.setAdUnitId(adUnitId);
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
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
                interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.loadBottomAd();
            }
        });
        interstitial.loadAd(new c_2.a_2().a());
    }
}
