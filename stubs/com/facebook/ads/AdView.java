/*
 * Stand-in for the Facebook Audience Network SDK's banner View (ads are not rebuilt): a blank view,
 * loaded from standin.AdServer.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import standin.AdServer;

public class AdView extends View {
    private final String placementId;

    /**
     * Unlike the SDK's constructor, this one takes no AdSize.
     */
    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd(AdListener listener) {
        AdServer.load("Facebook", "banner", placementId, listener::onAdLoaded, () -> listener.onError("No fill"));
    }
}
