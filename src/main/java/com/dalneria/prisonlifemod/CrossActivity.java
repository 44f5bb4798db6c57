/*
 * Splash screen that downloads cross-promotion settings from the page in R.string.pageUrl and
 * keeps them in the static promo field that the other activities read. PromoFetchTask fetches and
 * parses the page on a background thread. Then, on the UI thread, it either shows a panel
 * promoting another app or moves straight to MainActivity. The panel stays until its close control
 * is used, which also opens MainActivity.
 */
package com.dalneria.prisonlifemod;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneria.prisonlifemod.model.PromoInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;

import org.jsoup.Jsoup;

/**
 * Loads cross promotion data embedded in a remote page
 */
public class CrossActivity extends AppCompatActivity {
    /**
     * Shared with the other activities. It is null until a fetch succeeds and stays null when the
     * page cannot be read or parsed.
     */
    static PromoInfo promo;

    /**
     * finish removes the splash, so Back from MainActivity does not return to it.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // If starting the task throws, the splash is skipped and MainActivity opens directly.
        try {
            new PromoFetchTask().execute(getString(R.string.pageUrl));
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    class PromoFetchTask extends AsyncTask<String, Void, PromoInfo> {
        /**
         * Takes the page text after the first "#JSON#" marker, up to any second marker, and parses
         * it with Gson. Example: page text "Promo #JSON# {...}" splits into "Promo " and " {...}",
         * and the second part is parsed. A page without the marker, a request that exceeds the
         * 10-second timeout, or malformed JSON is caught, and null is returned.
         */
        protected PromoInfo fetchPromo(String... url) {
            PromoInfo promoInfo = null;
            try {
                // The JSON payload follows the "#JSON#" marker in the page
                String data = Jsoup.connect(url[0])
                        .data("query", "JavaScript").userAgent("Chrome").ignoreContentType(true)
                        .timeout(10000).get().text().split("#JSON#")[1];
                Type type = new TypeToken<PromoInfo>() {
                }.getType();
                // Also writes the shared field from the background thread; showPromo assigns it
                // again on the UI thread.
                promo = new Gson().fromJson(data, type);
                promoInfo = promo;
            } catch (Exception ex) {
                Log.e("CrossPanel", ex.getMessage());
            }
            return promoInfo;
        }

        protected void showPromo(PromoInfo promoInfo) {
            super.onPostExecute(promoInfo);
            promo = promoInfo;

            // A promo with an empty app package is treated as no promotion and goes straight to
            // MainActivity.
            final boolean activePromo = promo != null && promo.getAppPackage().length() > 0;

            if (activePromo) {
                final LinearLayout frame = findViewById(R.id.frameCross);
                Button button = findViewById(R.id.buttonCross);
                TextView title = findViewById(R.id.textViewCrossTitle);
                TextView description = findViewById(R.id.textViewCrossDescription);
                TextView closePanel = findViewById(R.id.closeCrossPromotion);
                ImageView image = findViewById(R.id.imageViewLogoCross);

                // Shows the launcher icon until the logo download finishes.
                Picasso.with(getApplicationContext()).load(promo.getLogoUrl()).
                        placeholder(R.drawable.ic_launcher).into(image);


                title.setText(promo.getTitle());
                description.setText(promo.getDescription());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + promo.getAppPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + promo.getAppPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });

                closePanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frame.setVisibility(View.GONE);
                        openMainActivity();
                    }
                });

                frame.setVisibility(View.VISIBLE);
            } else {
                openMainActivity();
            }
        }

        @Override
        protected PromoInfo doInBackground(String[] params) {
            return fetchPromo(params);
        }

        @Override
        protected void onPostExecute(PromoInfo promoInfo) {
            showPromo(promoInfo);
        }
    }
}
