/*
 * Stand-in for the StartApp SDK's ad listener (ads are not rebuilt).
 */
package com.startapp.sdk;

public interface AdEventListener {
    default void onReceiveAd() {
    }

    default void onFailedToReceiveAd() {
    }
}
