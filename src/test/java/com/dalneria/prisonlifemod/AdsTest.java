/*
 * Each test puts promo JSON straight into CrossActivity.promo, builds a guide screen, runs its
 * main looper, and checks the ad Views added to R.id.frameLayout. Interstitial shows are counted
 * from log lines ending in "shown", and per network from the lines under its tag.
 */
package com.dalneria.prisonlifemod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalneria.prisonlifemod.model.PromoInfo;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.startapp.sdk.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Job 7: ads on the guide screens, as CrossActivity.promo sets them, with their backups. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private ViewGroup adsOn(Class<? extends Activity> screen, String promo) {
        // A null promo string clears the field, so the screen runs as if no promo was fetched.
        CrossActivity.promo = promo == null ? null : new Gson().fromJson(promo, PromoInfo.class);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Runs the posted callbacks, so load and failure callbacks have finished before the frame
        // is read.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.frameLayout);
    }

    private static long shown() {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.endsWith("shown")).count();
    }

    @Test
    public void bannerFillsAndFailedInterstitialFallsBackOnce() {
        // The empty AdMob interstitial id is the failing case; the test expects the StartApp
        // backup to be shown once and the AdMob banner alone in the frame.
        ViewGroup ads = adsOn(MainActivity.class, "{\"bannerNetwork\": \"ADMOB\", \"bannerId\": \"b1\","
                + " \"interstitialNetwork\": \"ADMOB\", \"interstitialId\": \"\","
                + " \"backupInterstitialNetwork\": \"STARTAPP\", \"backupInterstitialId\": \"i2\"}");

        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, shown());
        assertTrue(ShadowLog.getLogsForTag("StartApp").get(1).msg.endsWith("shown"));
    }

    @Test
    public void failedBannerFallsBackOnceEvenWhenTheBackupFails() {
        ViewGroup ads = adsOn(HowToPlayActivity.class, "{\"bannerNetwork\": \"FACEBOOK\", \"bannerId\": \"\","
                + " \"backupBannerNetwork\": \"STARTAPP\", \"backupBannerId\": \"\", \"interstitialNetwork\": \"APPNEXT\","
                + " \"interstitialId\": \"\", \"backupInterstitialNetwork\": \"APPNEXT\", \"backupInterstitialId\": \"\"}");

        // The failed Facebook banner stays in the frame when the StartApp backup is added, and the
        // failed backup adds nothing more.
        assertEquals(2, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertTrue(ads.getChildAt(1) instanceof Banner);
        // Two Appnext lines and nothing shown: the backup interstitial is tried once and its
        // failure starts no further round.
        assertEquals(2, ShadowLog.getLogsForTag("Appnext").size());
        assertEquals(0, shown());
    }

    @Test
    public void unknownNetworkOrNoPromoShowsNoAds() {
        assertEquals(0, adsOn(AutoInstallActivity.class, "{\"bannerNetwork\": \"OTHER\", \"bannerId\": \"b1\","
                + " \"interstitialNetwork\": \"OTHER\", \"interstitialId\": \"i1\"}").getChildCount());
        assertEquals(0, adsOn(AutoInstallActivity.class, null).getChildCount());
        assertEquals(0, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("fill")).count());
    }
}
