/*
 * Runs CrossActivity against a promo page written to a temp file and served on the address of
 * R.string.pageUrl, then checks what it parses and which screen or store link it opens. fetch
 * starts the server, builds the activity and polls the main looper until the activity finishes or
 * shows its panel, so results posted to the main thread get run. assertStarted reads the next
 * started intent and compares its class name or, for a link, its data URI.
 */
package com.dalneria.prisonlifemod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalneria.prisonlifemod.model.PromoInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Jobs 1 and 2: the promo fetch and the cross-promotion panel, with the page served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class CrossActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        // Stops at once, so the next test can bind the same fixed port.
        server.stop(0);
    }

    private CrossActivity fetch(String page) throws Exception {
        File file = File.createTempFile("promo", ".html");
        Files.write(file.toPath(), page.getBytes(StandardCharsets.UTF_8));
        server = Start.serve(file);
        CrossActivity activity = Robolectric.buildActivity(CrossActivity.class).setup().get();
        View frame = activity.findViewById(R.id.frameCross);
        // Up to 500 rounds of 10 ms, about five seconds, ending early once the activity finishes
        // (no panel) or the panel becomes visible.
        for (int i = 0; i < 500 && !activity.isFinishing() && frame.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private void assertStarted(String target) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Screen starts carry a component; store links carry only a URI, so the data string is
        // compared.
        assertEquals(target, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
    }

    @Test
    public void pageWithoutPromoOpensMainActivity() throws Exception {
        // A stale promo is set first to show that a page without the marker clears it to null.
        CrossActivity.promo = new Gson().fromJson("{\"appPackage\": \"old.promo\"}", PromoInfo.class);
        CrossActivity activity = fetch("<html><body>No promo today</body></html>");

        assertNull(CrossActivity.promo);
        assertStarted(MainActivity.class.getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promoWithoutAppPackageOpensMainActivity() throws Exception {
        // The JSON sits between two #JSON# markers inside other HTML; an empty appPackage keeps
        // the parsed ad settings but skips the panel.
        CrossActivity activity = fetch("<p>#JSON#{\"appPackage\": \"\", \"bannerNetwork\": \"ADMOB\"}#JSON#</p>");

        assertEquals("ADMOB", CrossActivity.promo.getBannerNetwork());
        assertStarted(MainActivity.class.getName());
        assertEquals(View.GONE, activity.findViewById(R.id.frameCross).getVisibility());
    }

    @Test
    public void promoShowsPanelThatOpensTheStore() throws Exception {
        // The logo is fetched over HTTP from the local server; the test only checks that some
        // drawable was set.
        CrossActivity activity = fetch("#JSON#{\"appPackage\": \"com.example.game\", \"title\": \"Game\","
                + " \"description\": \"A new map\", \"logoUrl\": \"http://127.0.0.1:8765/logo.png\"}#JSON#");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameCross).getVisibility());
        assertEquals("Game", ((TextView) activity.findViewById(R.id.textViewCrossTitle)).getText().toString());
        assertEquals("A new map", ((TextView) activity.findViewById(R.id.textViewCrossDescription)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewLogoCross)).getDrawable());
        // Showing the panel starts nothing; only the button does.
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.buttonCross).performClick();
        // With Robolectric's default, starts are recorded without being resolved, so the market
        // link passes as is.
        assertStarted("market://details?id=com.example.game");

        // No store app takes the market scheme: the web store page opens in a browser.
        String web = "https://play.google.com/store/apps/details?id=com.example.game";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here an intent with no matching activity throws, as on a device; only the browser
        // entry resolves, so the market link fails and the web URL is started.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.buttonCross).performClick();
        assertStarted(web);

        activity.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.frameCross).getVisibility());
        // Closing hides the panel and moves on to MainActivity.
        assertStarted(MainActivity.class.getName());
    }
}
