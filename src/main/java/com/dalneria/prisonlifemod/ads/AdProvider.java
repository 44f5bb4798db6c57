/*
 * Base type of the ad network wrappers: a screen sets listener, asks for a banner View to add, and
 * asks for an interstitial that shows itself.
 */
package com.dalneria.prisonlifemod.ads;

import android.app.Activity;
import android.view.View;

/**
 * One ad network. Failures are passed on to listener.
 */
public abstract class AdProvider {
    public AdHost listener;

    /**
     * Returns the banner View for the ad unit, or null where the network has no banner.
     */
    public View createBanner(Activity activity, String adUnitId) {
        // Networks without a banner keep this, so callers must handle null.
        return null;
    }

    /**
     * Loads an interstitial for the ad unit and shows it once it is loaded.
     */
    public abstract void loadInterstitial(Activity activity, String adUnitId);
}
