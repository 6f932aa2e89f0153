/*
 * Activity that shows a banner ad and an interstitial, then copies one bundled asset, named by the
 * AssetName string resource, into the app's external files directory and offers to open it with a
 * view intent. The download button goes through the interstitial when it has loaded, and the ad's
 * close callback starts the copy, so the copy runs either at once or after the ad is dismissed.
 * The copied file is passed to other apps as a FileProvider content URI with a read grant.
 */
package com.PelviTix.Mod.Minecraft.PE.PacMan;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AddlMod extends AppCompatActivity {

    /**
     * Refers to this same activity, so the anonymous listener and helpers can pass it where a
     * Context is needed.
     */
    private final AddlMod context = this;
    private InterstitialAd admobInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addmod);

        TextView desInfo = findViewById(R.id.desTheInstall);
        desInfo.setTextColor(Color.BLUE);

        AdView adView = findViewById(R.id.admobBanner);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();

        adView.loadAd(adRequest);

        // Must run before the button listener below, which reads admobInterstitialAd and would
        // find it null otherwise.
        Interload();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Welcome...");
        progressDialog.setMessage("Please welcome...");
        progressDialog.show();
        // The dialog is cancelled by a main-thread Handler after 3000 ms unconditionally; it does
        // not track any real loading.
        final Runnable progressRunnable = progressDialog::cancel;
        Handler pdCanceller = new Handler();
        pdCanceller.postDelayed(progressRunnable, 3000);

        Button buttonDownload = findViewById(R.id.startDownload);
        // A click starts the copy either now or when the ad closes, through onAdClosed.
        buttonDownload.setOnClickListener(v -> {
            if (admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            } else startDownload();
        });
    }

    /**
     * Builds the interstitial with the unit id from resources; the only callback with an action is
     * onAdClosed, which starts the copy.
     */
    private void Interload() {
        admobInterstitialAd = new InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        admobInterstitialAd.loadAd(adRequest);

        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                startDownload();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {

            }

        });
        admobInterstitialAd.show();
    }

    /**
     * The target is getExternalFilesDir(null)/<AssetName>, and an existing file is overwritten.
     * Any exception ends the copy with a failure dialog in place of the success one.
     */
    private void startDownload() {
        // getExternalFilesDir can return null when shared storage is unavailable; getAbsolutePath
        // then throws inside the resource list, and the catch below handles it.
        File dirPath = context.getExternalFilesDir(null);
        AssetManager assetManager = getAssets();
        try (InputStream is = assetManager.open(getResources().getString(R.string.AssetName));
             OutputStream os = new FileOutputStream(dirPath.getAbsolutePath() + "/" + getResources().getString(R.string.AssetName))) {
            // Copies in 1024-byte chunks, writing only the bytes read, so a 2500-byte asset is
            // written as 1024 + 1024 + 452 with no stale buffer bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.flush();
            os.close();

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle("AddlMod Success")
                    .setMessage("Launch with minecraft to start import.\n\nHow to Play:\n1. Create/Edit World.\n2. Apply Behavior and Resource Pack.\n3. Play.")
                    .setPositiveButton(
                            "Launch", (dialog, which) -> {
                                // finish() only marks the activity to close; the rest of this
                                // lambda still runs and can start the viewer.
                                finish();
                                String addonPath = dirPath.getAbsolutePath() + "/" + getResources().getString(R.string.AssetName);
                                File addonFile = new File(addonPath);
                                // The file is checked again because the dialog can stay open a
                                // long time; if it is gone, Launch only closes the activity.
                                if (addonFile.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The authority is the package name plus .fileProvider and has
                                    // to match a declared provider, or getUriForFile throws.
                                    Uri addonUri = FileProvider.getUriForFile(
                                            this,
                                            getApplicationContext().getPackageName() + ".fileProvider",
                                            addonFile);
                                    intent.setDataAndType(addonUri, "application/octet-stream");
                                    // setFlags replaces any earlier flags; the read grant lets the
                                    // receiving app open the content URI.
                                    intent.setFlags(
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton("Cancel", null)
                    .show();
        } catch (Exception e) {
            // A partly written copy is removed, and the user is told of the failure.
            if (dirPath != null) new File(dirPath, getResources().getString(R.string.AssetName)).delete();
            // e.toString() gives the exception class and message, shown to the user unchanged.
            new AlertDialog.Builder(this).setTitle("AddlMod Failed").setMessage(e.toString()).setPositiveButton("OK", null).show();
        }
    }
}
