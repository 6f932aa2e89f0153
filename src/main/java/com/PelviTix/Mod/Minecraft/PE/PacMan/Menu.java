/*
 * Main menu activity: it preloads one interstitial, shows a three-second welcome dialog, stores
 * the package name, and starts a background task that reads text from the URL in the dev_id_url
 * resource. The rate button opens this app's store page, ToAbout and ToInstall open the other
 * screens and then show the interstitial if it has loaded, and the developer button is wired only
 * after the background read ends, using the text read as the developer id.
 */
package com.PelviTix.Mod.Minecraft.PE.PacMan;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class Menu extends AppCompatActivity {

    /**
     * Set in onCreate from the application context before the rate button listener can read it.
     */
    public static String PACKAGE_NAME;
    private InterstitialAd mInterstitialAd1;
    /**
     * TextHolder collects the downloaded text; TextHolder2 holds the current line in the read loop
     * and ends as null.
     */
    String TextHolder = "";
    String TextHolder2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        mInterstitialAd1 = new InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(getResources().getString(R.string.interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd1.loadAd(adRequest);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Welcome...");
        progressDialog.setMessage("Please welcome...");
        progressDialog.show();
        final Runnable progressRunnable = progressDialog::cancel;
        Handler pdCanceller = new Handler();
        pdCanceller.postDelayed(progressRunnable, 3000);

        //Mendapatkan Nama Paket
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // doInBackground runs off the main thread and onPostExecute back on it, so the network
        // read does not block the UI.
        GetNotePadFileFromServer taskRunner = new GetNotePadFileFromServer();
        taskRunner.execute();

        // Membuka halaman rating.
        ImageButton rateButton = findViewById(R.id.imageButton2);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
            }
        });
    }

    /**
     * The screen opens first and the ad is shown over it only if loaded; the same ad object is
     * reused and not reloaded here.
     */
    public void ToAbout(View view) {
        startActivity(new Intent(this, AboutMod.class));
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        }
    }

    public void ToInstall(View view) {
        startActivity(new Intent(this, AddlMod.class));
        if (mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        }
    }

    public class GetNotePadFileFromServer extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            try (BufferedReader bufferedReader = new BufferedReader(new
                    InputStreamReader(new URL(getResources().getString(R.string.dev_id_url)).openStream()))) {

                // readLine strips line terminators, so lines are joined with nothing between them,
                // e.g. "ab" and "cd" give "abcd".
                while ((TextHolder2 = bufferedReader.readLine()) != null) {
                    TextHolder += TextHolder2;
                }

            } catch (MalformedURLException malformedURLException) {

                malformedURLException.printStackTrace();

                // On failure TextHolder is replaced by the exception text, discarding anything
                // already read, and that text then becomes the developer id in the store link.
                TextHolder = malformedURLException.toString();

            } catch (IOException iOException) {

                iOException.printStackTrace();

                TextHolder = iOException.toString();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Membuka halaman developer.
            ImageButton developButton = findViewById(R.id.imageButton3);
            // This listener is set only once the read has ended, whether it succeeded or failed.
            developButton.setOnClickListener(v -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=" + TextHolder)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=SampleStudio")));
                }
            });

            super.onPostExecute(result);
        }
    }
}
