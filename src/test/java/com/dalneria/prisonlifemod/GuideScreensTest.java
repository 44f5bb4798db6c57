/*
 * Drives MainActivity, HowToPlayActivity and AutoInstallActivity with no promo set, so no ads
 * load. installWith and rateDialog bring AutoInstallActivity to its permission request or its rate
 * dialog, and the tests then check the toast, the files written under minecraftWorlds on external
 * storage, the dialog buttons and the game launch intent.
 */
package com.dalneria.prisonlifemod;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Jobs 3 to 6: the guide screens, the map install, the rate dialog and the game launch. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The map is expected to unpack into this folder; the tests compare it with map.zip entry by
     * entry.
     */
    private final File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");

    @Before
    public void noPromo() {
        // Clears the static promo a previous test may have left, so the screens run without ads.
        CrossActivity.promo = null;
    }

    @Test
    public void nextLeadsThroughTheGuideScreens() throws Exception {
        Class<?>[] screens = {MainActivity.class, HowToPlayActivity.class, AutoInstallActivity.class};
        String[] pages = {"index.html", "index2.html", "index3.html"};
        Intent intent = null;
        for (int i = 0; i < screens.length; i++) {
            // The first screen gets a null intent; each later one is built from the intent the
            // previous Next click started.
            Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals("file:///android_asset/" + pages[i], ((WebView) activity.findViewById(R.id.wbdesc)).getUrl());
            // Opening the asset shows that the page the WebView points to exists; a missing one
            // throws.
            app.getAssets().open(pages[i]).close();
            TextView title = activity.findViewById(R.id.title);
            assertEquals("fonts/Minecrafter.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
            if (i + 1 < screens.length) {
                activity.findViewById(R.id.btnNext).performClick();
                intent = shadowOf(app).getNextStartedActivity();
                assertEquals(screens[i + 1].getName(), intent.getComponent().getClassName());
            }
        }
    }

    private AutoInstallActivity installWith(int grant) {
        // Leaves write-settings access at its default mode, as on a fresh device, before the
        // screen is built.
        Start.denyWriteSettings(app);
        AutoInstallActivity activity = Robolectric.buildActivity(AutoInstallActivity.class).setup().get();
        activity.findViewById(R.id.btnNext).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2909 is the request code the screen uses; it is passed back unchanged below.
        assertEquals(2909, request.requestCode);
        assertArrayEquals(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Answers both permissions with the same result, as one user choice would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant, grant});
        return activity;
    }

    @Test
    public void grantedPermissionInstallsTheMap() throws Exception {
        AutoInstallActivity activity = installWith(PERMISSION_GRANTED);

        int files = 0;
        // Walks map.zip itself and checks that every directory exists and every file matches byte
        // for byte, so the test holds for any map.
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("map.zip"))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(worlds, entry.getName());
                if (entry.isDirectory()) {
                    assertTrue(file.isDirectory());
                } else {
                    ByteArrayOutputStream content = new ByteArrayOutputStream();
                    zip.transferTo(content);
                    assertArrayEquals(content.toByteArray(), Files.readAllBytes(file.toPath()));
                    files++;
                }
            }
        }
        // Keeps an empty zip from making the loop pass without checking anything.
        assertTrue(files > 0);
        assertEquals(app.getString(R.string.okprocess), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    @Test
    public void deniedPermissionWritesNothing() {
        installWith(PERMISSION_DENIED);

        assertEquals(app.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
        // A denial must not even create the worlds folder.
        assertFalse(worlds.exists());
    }

    @Test
    public void failedWriteShowsTheError() throws Exception {
        // A plain file is put where the worlds folder goes, so making the folder or writing into
        // it fails.
        worlds.getParentFile().mkdirs();
        assertTrue(worlds.createNewFile());
        AutoInstallActivity activity = installWith(PERMISSION_GRANTED);

        assertEquals(app.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // The game button stays hidden when the install fails.
        assertEquals(View.GONE, activity.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    private AlertDialog rateDialog() {
        AutoInstallActivity activity = Robolectric.buildActivity(AutoInstallActivity.class).setup().get();
        // Unlike installWith, write-settings access is not set to its default first, and the same
        // Next click is expected to open the rate dialog instead of a permission request.
        activity.findViewById(R.id.btnNext).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.sucessfull),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void rateDialogYesOpensTheStorePage() {
        rateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started intent is read.
        ShadowLooper.idleMainLooper();

        // The store link carries this app's own package id.
        assertEquals("market://details?id=com.dalneria.prisonlifemod", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateDialogNoClosesIt() {
        AlertDialog dialog = rateDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gameButtonLaunchesTheGameWhenInstalled() {
        AutoInstallActivity activity = Robolectric.buildActivity(AutoInstallActivity.class).setup().get();
        activity.findViewById(R.id.btnGoToMinecraft).performClick();
        // Before the game is installed, the button only shows a toast and starts nothing.
        assertEquals(app.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Adds a launcher entry for the game's package, so the same click now starts it.
        Start.installGame(app);
        activity.findViewById(R.id.btnGoToMinecraft).performClick();
        assertEquals("com.mojang.minecraftpe", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
