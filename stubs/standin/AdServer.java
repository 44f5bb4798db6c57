/*
 * Stand-in for the ad networks' servers, which are not here (ads are not rebuilt). It answers a load
 * as a server with blank ads would: an empty ad unit id gets no fill, any other id a blank ad. The
 * answer is posted to the main looper, never given inside the load call. Each step is logged under
 * the network's name.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AdServer {
    private AdServer() {
    }

    public static void load(String network, String format, String adUnitId, Runnable filled, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean fill = adUnitId != null && !adUnitId.isEmpty();
            Log.i(network, format + " '" + adUnitId + "': " + (fill ? "filled" : "no fill"));
            (fill ? filled : failed).run();
        });
    }

    public static void show(String network, String adUnitId) {
        Log.i(network, "interstitial '" + adUnitId + "': shown");
    }
}
