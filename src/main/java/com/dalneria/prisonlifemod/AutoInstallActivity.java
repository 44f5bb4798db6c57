/*
 * Shows the final setup screen. It extracts the bundled "map.zip" asset into the Minecraft worlds
 * folder on external storage, then offers to launch Minecraft and to rate the app. On Android M
 * and later, when Settings.System.canWrite is false, the next button asks for storage permissions
 * first, and onRequestPermissionsResult starts the extraction once they are granted. Ads come from
 * the shared CrossActivity.promo. onCreate shows the primary banner and loads the primary
 * interstitial. The AdHost callbacks loadTopAd and loadBottomAd bring in the backup banner and
 * interstitial, each at most once.
 */
package com.dalneria.prisonlifemod;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalneria.prisonlifemod.ads.AdHost;
import com.dalneria.prisonlifemod.ads.AdProvider;
import com.dalneria.prisonlifemod.ads.FacebookBanner;
import com.dalneria.prisonlifemod.ads.StartAppBanner;
import com.dalneria.prisonlifemod.model.PromoInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AutoInstallActivity extends AppCompatActivity implements AdHost {

    /**
     * Stays hidden until an extraction succeeds; unzipAsset sets it visible only at the end of a
     * full pass.
     */
    private Button minecraftButton;
    private AdProvider adProvider;
    private FrameLayout adContainer;
    /**
     * One-shot guards so each backup ad is requested at most once per activity instance.
     */
    private boolean topAdPending = true, bottomAdPending = true;
    /**
     * Copied from CrossActivity.promo in onCreate and stays null when the remote promo could not
     * be loaded.
     */
    private PromoInfo promo;

    /**
     * Streams each zip entry into <external storage>/games/com.mojang/minecraftWorlds/ and keeps
     * the entry's relative path. Directory entries become folders, and file entries are copied in
     * 1024-byte chunks. A file whose parent folder was not created by an earlier entry cannot be
     * opened, and that exception stops the rest of the archive. Any exception shows the error
     * toast instead of the success one.
     */
    private void unzipAsset(String unzipFileName) {
        AssetManager am = this.getApplicationContext().getAssets();

        String unzipLocationSD = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Example: with storage at /storage/emulated/0, an entry "World/level.dat" is written to
        // /storage/emulated/0/games/com.mojang/minecraftWorlds/World/level.dat.
        String unzipLocationMC = unzipLocationSD + "/games/com.mojang/minecraftWorlds/";
        ZipInputStream zis = null;
        try {
            InputStream inputStream = am.open(unzipFileName);
            zis = new ZipInputStream(inputStream);
            ZipEntry ze;
            // getNextEntry positions the stream at the start of that entry's data, so the read
            // loop below sees only this entry and gets -1 at its end.
            while ((ze = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());
                if (ze.isDirectory()) {
                    ensureDirectory(ze.getName(), unzipLocationMC);
                } else {
                    FileOutputStream fout = new FileOutputStream(unzipLocationMC + ze.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    try {
                        while ((read = zis.read(buffer)) != -1) {
                            bufout.write(buffer, 0, read);
                        }
                    } finally {
                        // Closing the buffered stream flushes its last bytes to the file, even
                        // when the copy loop throws.
                        bufout.close();
                    }
                    zis.closeEntry();
                    fout.close();
                }

            }
            zis.close();
            Log.d("Unzip", "Unzipping complete. path :  " + unzipLocationMC);
            Toast.makeText(this, getResources().getString(R.string.okprocess), Toast.LENGTH_SHORT).show();
            // The Minecraft button is revealed only here, after every entry has been written.
            minecraftButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            System.out.println(e);
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        } finally {
            // Closes the zip stream on the exception path, where the close inside the try was
            // skipped.
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Creates directory + dirName, with any missing parents, unless it already is a directory. The
     * mkdirs result is ignored, so a failure only shows later when a file inside it cannot be
     * opened.
     */
    private void ensureDirectory(String dirName, String directory) {
        File f = new File(directory + dirName);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    public void showRateDialog() {

        new AlertDialog.Builder(this)
                .setTitle("Please, vote app.")
                .setMessage(getResources().getString(R.string.sucessfull))
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Shows received ad from network
     *
     * @param adNetwork,adUnitId
     */
    protected void showAd(String adNetwork, String adUnitId) {
        // Picks the banner implementation by network name. Any other name adds nothing, and a null
        // name throws from the String switch. Only the AdMob case loads its banner here with an
        // AdRequest; the other providers' views are added as createBanner returns them. Each call
        // replaces adProvider.
        switch (adNetwork) {
            case "ADMOB":
                adProvider = new com.dalneria.prisonlifemod.ads.AdMobBanner();
                adProvider.listener = this;
                AdView banner = (AdView) adProvider.createBanner(this, adUnitId);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                banner.loadAd(adRequest);
                adContainer.addView(banner);
                break;
            case "STARTAPP":
                adProvider = new StartAppBanner();
                adProvider.listener = this;
                adContainer.addView(adProvider.createBanner(this, adUnitId));
                break;
            case "FACEBOOK":
                adProvider = new FacebookBanner();
                adProvider.listener = this;
                adContainer.addView(adProvider.createBanner(this, adUnitId));
                break;
        }
    }

    @Override
    public void loadTopAd() {
        // The first call shows the backup banner. Later calls do nothing because the flag is
        // cleared either way. promo is assigned in onCreate before any provider is created with
        // this activity as listener.
        if (topAdPending) {
            showAd(promo.getBackupBannerNetwork(), promo.getBackupBannerId());
        }

        topAdPending = false;
    }

    /**
     * Loads ad from network
     *
     * @param adNetwork,adUnitId
     */
    protected void loadAd(String adNetwork, String adUnitId) {
        // Interstitial counterpart of showAd that also accepts "APPNEXT"; an unknown name leaves
        // adProvider unchanged.
        switch (adNetwork) {
            case "ADMOB":
                adProvider = new com.dalneria.prisonlifemod.ads.AdMobBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
            case "APPNEXT":
                adProvider = new com.dalneria.prisonlifemod.ads.AppnextBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
            case "STARTAPP":
                adProvider = new StartAppBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
            case "FACEBOOK":
                adProvider = new FacebookBanner();
                adProvider.listener = this;
                adProvider.loadInterstitial(this, adUnitId);
                break;
        }
    }

    @Override
    public void loadBottomAd() {
        // Same one-shot rule as loadTopAd, applied to the backup interstitial network and id.
        if (bottomAdPending) {
            loadAd(promo.getBackupInterstitialNetwork(), promo.getBackupInterstitialId());
        }

        bottomAdPending = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain title, frameLayout, wbdesc, btnNext and btnGoToMinecraft, which
        // are all looked up below.
        setContentView(R.layout.activity_download);
        TextView tv = findViewById(R.id.title);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        tv.setTypeface(custom_font);
        adContainer = findViewById(R.id.frameLayout);


        WebView wv = findViewById(R.id.wbdesc);
        // Loads the instructions page bundled in the app's assets folder.
        wv.loadUrl("file:///android_asset/index3.html");
        Button btnNext = findViewById(R.id.btnNext);
        minecraftButton = findViewById(R.id.btnGoToMinecraft);
        btnNext.setTypeface(custom_font);
        minecraftButton.setTypeface(custom_font);
        btnNext.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {


                                           // Before M there is no runtime permission request, so
                                           // extraction starts at once. From M on, it waits for
                                           // the permission result whenever canWrite reports
                                           // false.
                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                               if (!Settings.System.canWrite(AutoInstallActivity.this)) {
                                                   // Request code 2909 must match the case in
                                                   // onRequestPermissionsResult, which performs the
                                                   // extraction when the permission is granted.
                                                   requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2909);
                                               } else {
                                                   unzipAsset("map.zip");
                                               }

                                           } else {

                                               unzipAsset("map.zip");
                                           }

                                           // Runs on every click, either right after the
                                           // synchronous extraction or while the permission
                                           // request is still pending.
                                           showRateDialog();
                                       }

                                   }
        );


        minecraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when Minecraft is not installed,
                    // which leads to the not-found toast.
                    Intent in = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (in != null) {
                        startActivity(in);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without a promo no ads are created. The primary banner and interstitial come from it
        // here, and the backup ones come through the callbacks above.
        if (CrossActivity.promo != null) {
            promo = CrossActivity.promo;
            showAd(promo.getBannerNetwork(), promo.getBannerId());
            loadAd(promo.getInterstitialNetwork(), promo.getInterstitialId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2909: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                    Log.e("Permission", "Granted");
                    unzipAsset("map.zip");

                } else {
                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }
}
