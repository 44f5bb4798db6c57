/*
 * Stand-in for the StartApp SDK's banner View (ads are not rebuilt): a blank view that loads itself
 * from standin.AdServer as it is made.
 */
package com.startapp.sdk;

import android.content.Context;
import android.view.View;

import standin.AdServer;

public class Banner extends View {
    public Banner(Context context, String adTag, AdEventListener listener) {
        super(context);
        AdServer.load("StartApp", "banner", adTag, listener::onReceiveAd, listener::onFailedToReceiveAd);
    }
}
