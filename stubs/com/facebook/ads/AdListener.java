/*
 * Stand-in for the Facebook Audience Network SDK's ad listener (ads are not rebuilt).
 */
package com.facebook.ads;

public interface AdListener {
    default void onAdLoaded() {
    }

    default void onError(String message) {
    }
}
