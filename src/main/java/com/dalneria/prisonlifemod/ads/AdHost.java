package com.dalneria.prisonlifemod.ads;

/**
 * A screen that shows ads. Its providers call back here when an ad fails.
 */
public interface AdHost {
    /**
     * Shows the backup banner, after the banner failed.
     */
    void loadTopAd();

    /**
     * Loads the backup interstitial, after the interstitial failed.
     */
    void loadBottomAd();
}
