/*
 * Runs the app end to end under Robolectric as one JUnit test, and lends its helpers to the other
 * tests. run serves the promo page and opens the launcher activity; after each step settle idles
 * the looper, opens each activity of this app that was started and keeps intents for other apps,
 * and show prints the screen's texts, the latest toast and dialog, the kept intents and the files
 * under minecraftWorlds, then saves a PNG. current is the activity being driven; step numbers the
 * PNGs.
 */
package com.dalneria.prisonlifemod;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start. Robolectric is this app's host: run `mvn -B test -Dtest=Start` with -Dpage=FILE (or none),
 * -Dtaps=a,b,... and -Dgame=installed as the README says. It serves the promo page on the address of
 * R.string.pageUrl, starts the launcher activity, follows each activity that the app starts, taps what
 * -Dtaps lists and prints each screen, with a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intents for other packages or with no component, kept by settle until show prints and clears
     * them.
     */
    private final List<Intent> sent = new ArrayList<>();
    private Activity current;
    private int step;

    /**
     * Serves page at the path of R.string.pageUrl and other files from stubs/, on its address.
     */
    static HttpServer serve(File page) throws IOException {
        // Host, port and path all come from pageUrl, so the app fetches from this server
        // unchanged.
        URI uri = URI.create(RuntimeEnvironment.getApplication().getString(R.string.pageUrl));
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only the exact pageUrl path returns page; any other path is looked up under stubs/
            // relative to the working directory.
            File file = path.equals(uri.getPath()) ? page : new File("stubs", path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A missing file gets 404 with no body; in the HttpServer API -1 means no body and a
            // positive value a fixed length, so an empty existing file is also sent with -1.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Gives the package manager a launcher activity for the game, which is a host program.
     */
    static void installGame(Application app) {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        // Registers the activity, then a MAIN/LAUNCHER filter for it, so a launch intent lookup
        // for the game package finds it.
        packageManager.addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(game, filter);
    }

    /**
     * As on a device, the app may not write system settings until the user lets it.
     */
    static void denyWriteSettings(Application app) {
        // Sets the op to MODE_DEFAULT for this process's uid and package, not MODE_ALLOWED.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // -Dpage defaults to stubs/promo.html; the value none runs with no server, so the promo
        // fetch reaches no page.
        String page = System.getProperty("page", "stubs/promo.html");
        HttpServer server = page.equals("none") ? null : serve(new File(page));
        denyWriteSettings(app);
        if ("installed".equals(System.getProperty("game"))) {
            installGame(app);
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        show("start");
        // Taps are comma separated; blank entries, as from an empty property or a trailing comma,
        // are skipped.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                tap(tap.trim());
                settle();
                show(tap.trim());
            }
        }
        if (server != null) {
            server.stop(0);
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        // Needs an explicit component, which settle only passes on for this package; the activity
        // is fully set up with the same intent, so its extras reach it.
        current = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Lets the app's background work and main looper run, and starts each activity it asked for.
     */
    private void settle() throws Exception {
        // Forty rounds of 50 ms of looper time plus 25 ms of real sleep, about a second of wall
        // time, leave room for background work to post back.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            return;
        }
        ComponentName component = next.getComponent();
        // Only intents with a component in this package are opened; store links, browser URIs and
        // the game launch are kept for printing.
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            open(next);
        } else {
            sent.add(next);
        }
        // Recurses after each start, since a newly opened activity may start another; it ends when
        // no started intent is left.
        settle();
    }

    private void tap(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // yes and no press the latest dialog's buttons, allow and deny answer the last permission
        // request, and any other word is taken as a view id name in the current activity.
        if ((name.equals("yes") || name.equals("no")) && (dialog == null || !dialog.isShowing())) {
            System.out.println("(no dialog shown)");
        } else if (name.equals("yes") || name.equals("no")) {
            ((AlertDialog) dialog).getButton(name.equals("yes")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else if (name.equals("allow") || name.equals("deny")) {
            ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
            if (request == null) {
                System.out.println("(no permission request here)");
                return;
            }
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, name.equals("allow") ? PERMISSION_GRANTED : PERMISSION_DENIED);
            if (name.equals("allow")) {
                // Allow also grants the permissions to the app, so later checks by the activity
                // see them granted, not only the result array.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else {
            View view = current.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
            // An unknown name or a hidden view only prints a note, so a tap that does not apply
            // here does not stop the run.
            if (view != null && view.isShown()) {
                view.performClick();
            } else {
                System.out.println("(no " + name + " shown here)");
            }
        }
    }

    private void show(String label) throws IOException {
        View root = current.getWindow().getDecorView();
        System.out.println("== after " + label + ": " + current.getClass().getSimpleName()
                + (current.isFinishing() ? " (finishing)" : ""));
        System.out.println("   screen: " + texts(root, new ArrayList<>()));
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        for (Intent intent : sent) {
            System.out.println("   sent: " + intent.toUri(0));
        }
        // Cleared so each intent is printed once, after the step that sent it.
        sent.clear();
        List<String> files = new ArrayList<>();
        File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
        if (worlds.exists()) {
            // skip(1) drops the worlds folder itself; the rest are listed relative to it.
            Files.walk(worlds.toPath()).skip(1).forEach(path -> files.add(worlds.toPath().relativize(path).toString()));
        }
        System.out.println("   worlds: " + files);
        // Needs a laid-out root of nonzero size, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens", String.format("%02d-%s-%s.png", step++, label, current.getClass().getSimpleName()));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The texts of the shown views under view, and the URL of a WebView.
     */
    private static List<String> texts(View view, List<String> texts) {
        // A hidden view and all its children are left out.
        if (!view.isShown()) {
            return texts;
        }
        // Buttons extend TextView, so their labels are listed as well.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            // A WebView is itself a ViewGroup, so this branch must come before the ViewGroup one;
            // it gives its URL in place of its content.
            texts.add("web: " + ((WebView) view).getUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
