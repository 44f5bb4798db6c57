/*
 * First guide screen after the splash. It loads the bundled index.html into a WebView, styles the
 * title and button with the Minecrafter font, and its next button opens HowToPlayActivity. At
 * creation it shows the primary banner and loads the primary interstitial named in
 * CrossActivity.promo. The AdHost callbacks loadTopAd and loadBottomAd each request the promo's
 * backup banner or interstitial at most once.
 */
package com.dalneria.prisonlifemod;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalneria.prisonlifemod.ads.AdHost;
import com.dalneria.prisonlifemod.ads.AdProvider;
import com.dalneria.prisonlifemod.ads.FacebookBanner;
import com.dalneria.prisonlifemod.ads.StartAppBanner;
import com.dalneria.prisonlifemod.model.PromoInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity implements AdHost {

    /**
     * Null when the splash could not load the promo; then onCreate creates no ad providers.
     */
    private PromoInfo promo;
    private AdProvider adProvider;
    private FrameLayout adContainer;
    /**
     * Cleared on first use, so each backup ad is requested at most once per instance.
     */
    private boolean topAdPending = true, bottomAdPending = true;

    /**
     * Shows received ad from network
     *
     * @param adNetwork,adUnitId
     */
    protected void showAd(String adNetwork, String adUnitId) {
        // Unknown network names add nothing, and a null name throws from the String switch. The
        // AdMob banner is loaded here with an AdRequest; the other providers' views are added as
        // createBanner returns them. Each call replaces adProvider.
        switch (adNetwork) {
            case "ADMOB":
                adProvider = new com.dalneria.prisonlifemod.ads.AdMobBanner();
                adProvider.listener = this;
                AdView banner = (AdView) adProvider.createBanner(this, adUnitId);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                banner.loadAd(adRequest);
                adContainer.addView(banner);
                break;
            case "STARTAPP":
                adProvider = new StartAppBanner();
                adProvider.listener = this;
                adContainer.addView(adProvider.createBanner(this, adUnitId));
                break;
            case "FACEBOOK":
                adProvider = new FacebookBanner();
                adProvider.listener = this;
                adContainer.addView(adProvider.createBanner(this, adUnitId));
                break;
        }
    }

    @Override
    public void loadTopAd() {
        // The first call shows the backup banner, and later calls are no-ops because the flag is
        // cleared either way. promo is assigned in onCreate before any provider is created.
        if (topAdPending) {
            showAd(promo.getBackupBannerNetwork(), promo.getBackupBannerId());
        }

        topAdPending = false;
    }

    /**
     * Loads ad from network
     *
     * @param adNetwork,adUnitId
     */
    protected void loadAd(String adNetwork, String adUnitId) {
        // Interstitial counterpart of showAd, with an extra "APPNEXT" case; other names leave
        // adProvider unchanged.
        switch (adNetwork) {
            case "ADMOB":
                adProvider = new com.dalneria.prisonlifemod.ads.AdMobBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
            case "APPNEXT":
                adProvider = new com.dalneria.prisonlifemod.ads.AppnextBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
            case "STARTAPP":
                adProvider = new StartAppBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
            case "FACEBOOK":
                adProvider = new FacebookBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
        }
    }

    @Override
    public void loadBottomAd() {
        // Same one-shot rule as loadTopAd, for the backup interstitial.
        if (bottomAdPending) {
            loadAd(promo.getBackupInterstitialNetwork(), promo.getBackupInterstitialId());
        }

        bottomAdPending = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain title, frameLayout, wbdesc and btnNext, which are all looked up
        // below.
        setContentView(R.layout.activity_main);
        TextView tv = findViewById(R.id.title);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        tv.setTypeface(custom_font);


        adContainer = findViewById(R.id.frameLayout);
        WebView wv = findViewById(R.id.wbdesc);
        wv.loadUrl("file:///android_asset/index.html");
        Button btnNext = findViewById(R.id.btnNext);
        btnNext.setTypeface(custom_font);
        // Opens the second guide screen without finishing this one, so Back returns here.
        btnNext.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Intent myIntent = new Intent(MainActivity.this, HowToPlayActivity.class);
                                           startActivity(myIntent);

                                       }
                                   }

        );

        // Ads appear only when the promo loaded; the backup ones come later through the callbacks
        // above.
        if (CrossActivity.promo != null) {
            promo = CrossActivity.promo;
            showAd(promo.getBannerNetwork(), promo.getBannerId());
            loadAd(promo.getInterstitialNetwork(), promo.getInterstitialId());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
