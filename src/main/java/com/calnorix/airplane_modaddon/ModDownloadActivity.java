/*
 * Presents one mod from intent extras, copies its bundled asset into app-private storage when the
 * download button is pressed, and runs a timed progress animation on a background thread that
 * posts its updates to the main thread. After the animation ends, the continue button shows an
 * interstitial ad if one is loaded, then opens LoadingActivity with the same three extras. Ad
 * requests use a personalization flag read from shared preferences in onCreate and rewritten by
 * the consent form opened from the menu. pendingResultScreen, set by continue and cleared by
 * finish, decides whether an ad's dismissal opens the next screen or closes this one.
 */
package com.calnorix.airplane_modaddon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ModDownloadActivity extends AppCompatActivity {

    //GoogleAds
    private InterstitialAd interstitialAd;
    /**
     * Hidden until a banner request reports a load, and hidden again before any interstitial is
     * shown.
     */
    private AdView bannerAd;

    /**
     * Read by proceedToNextScreen: true opens LoadingActivity, false closes the activity. Only the
     * continue button sets it true, and every call to finish sets it false.
     */
    private boolean pendingResultScreen = false;

    //Consent
    private ConsentForm consentForm;

    public static final String prefsFileName = "eb0ulxeb6dphu";
    /**
     * Holds true when the user chose anything other than personalized ads. onCreate inverts it
     * into personalizedAds, and a missing key reads as false, so personalized ads are the default.
     */
    private static final String consentPrefKey = "Jlrql6nxhszefp";

    private boolean personalizedAds;

    //INTENT-DATA
    String modName;
    String outputFileName;
    /**
     * Filled from the launching intent in onCreate and passed on unchanged, under the same extra
     * keys, to LoadingActivity.
     */
    String modId;

    //Other
    private TextView statusText;
    private TextView percentText;
    private ProgressBar progressBar;
    private Button downloadButton;
    private Button continueButton;

    /**
     * Step count from 0 to 100, advanced by the animation thread and read by the runnables it
     * posts. It is reset to 0 when an animation ends and when continue is pressed.
     */
    private int progress = 0;
    /**
     * Created with the activity on the main thread, so runnables posted from the animation thread
     * update views on the main thread.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Builds and loads a new form on each menu request; show is called only from the loaded
     * callback, after loading has finished.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, the exception is dropped and the builder receives
            // null.
            privacyUrl = new URL(getString(R.string.Dhinl7n5wojft6));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only an explicit PERSONALIZED result stores false. Every other status,
                        // including non-personalized and unknown, stores true. personalizedAds
                        // follows it, so the next ad requests use the new choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(consentPrefKey, false)
                                    .commit();
                        } else {
                            getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(consentPrefKey, true)
                                    .commit();
                        }
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * The banner is hidden first so it is not left behind the full-screen ad. With no loaded ad
     * the user moves on at once; otherwise the ad callbacks call proceedToNextScreen after
     * dismissal or a failure to show.
     */
    private void showInterstitialThenProceed() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedToNextScreen();
        }
    }

    /**
     * With pendingResultScreen false this calls the overridden finish, which on that second pass
     * finds interstitialAd already cleared and closes the activity.
     */
    private void proceedToNextScreen() {
        if (pendingResultScreen) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.putExtra("Oogvojpspmjyogk", modName);
            intent.putExtra("Eryxxnh", outputFileName);
            intent.putExtra("Cknf8cip4etuch", modId);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * The request carries the npa extra when personalizedAds is false. The listener only reveals
     * the view once a banner arrives, so a failed load leaves it hidden.
     */
    private void loadBannerAd() {
        AdRequest adRequest;
        if (personalizedAds){
            adRequest = new AdRequest.Builder().build();
        }else {
            // For non-personalized ads, add the npa parameter
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Each call clears pendingResultScreen. With a loaded ad: show, onAdShowedFullScreenContent
     * clears the field, dismissal calls proceedToNextScreen, which calls finish again and now
     * reaches super.finish. Without a loaded ad it closes at once.
     */
    @Override
    public void finish() {
        pendingResultScreen = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Uses the same personalization rule as the banner. loadBannerAd is called only from this
     * method's callbacks, so the banner waits until the interstitial request succeeds or fails.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds){
            adRequest = new AdRequest.Builder().build();
        }else {
            // For non-personalized ads, add the npa parameter
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }


        InterstitialAd.load(
                this,
                getString(R.string.Vbcoewwdkrbxhtyba),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Clearing the field first means the next finish call closes the
                                // activity instead of showing this ad again.
                                interstitialAd = null;
                                proceedToNextScreen();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // A shown ad is not kept for reuse; onResume requests a new one
                                // when the activity returns to the foreground.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                proceedToNextScreen();
                            }
                        });
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loaded but unused ad is kept. After one was shown, returning from LoadingActivity
        // fetches a fresh one, and with it a new banner.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Every branch swallows exceptions, and each item is reported as handled.
        if (id == R.id.Dr2g3id481rliu) {
            try {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (id == R.id.jpurj3iybhwigo) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        } else if (id == R.id.c5ioonjvug) {
            Uri privacyUrl = Uri.parse(getString(R.string.Dhinl7n5wojft6));
            try {
                Intent browser = new Intent(Intent.ACTION_VIEW, privacyUrl);
                startActivity(browser);
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayz43djx2olykalz, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yiad0c3kuqm);

        bannerAd = findViewById(R.id.bannerAdView);

        //GDPR
        if (getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(consentPrefKey, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        modName = getIntent().getStringExtra("Oogvojpspmjyogk");
        modId = getIntent().getStringExtra("Cknf8cip4etuch");
        outputFileName = getIntent().getStringExtra("Eryxxnh");

        TextView textView = findViewById(R.id.ejlzqk2);
        textView.setText(modName);

        ImageView imageView = findViewById(R.id.wvi377iip6gblzqt6);
        // Builds the drawable name from modId; for example, modId 7 gives uqmioifnlak710.
        // getIdentifier returns 0 when no drawable has that name.
        String imageId = "uqmioifnlak"+modId+"10";
        imageView.setImageResource(getResources().getIdentifier(imageId, "drawable", getPackageName()));

        statusText = findViewById(R.id.xoxwcdl);
        percentText = findViewById(R.id.Grtre6ffow);
        progressBar = findViewById(R.id.n5x2q41edsc);
        downloadButton = findViewById(R.id.Conwh4kuuic7fudep);
        continueButton = findViewById(R.id.Ufifupgh);
        continueButton.setVisibility(View.INVISIBLE);

        // A new thread runs this for each download press. It waits 1531 ms, then takes 100 steps
        // of 4 to 473 ms each from nextInt(470)+4, so a run lasts about 1.9 to 48.8 seconds.
        Runnable animateDownload = new Runnable()
        {
            public void run()
            {
                SystemClock.sleep(1531);
                while (progress < 100) {
                    SystemClock.sleep(new Random().nextInt(470) + 4);
                    ++progress;
                    uiHandler.post(
                            new Runnable() {
                                public void run() {
                                    percentText.setText(String.valueOf(progress) + "%");
                                    progressBar.setProgress(progress);
                                }
                            });
                }
                // Posted after the loop, so it runs after every queued progress update and then
                // shows the finished status and the continue button.
                uiHandler.post(
                        new Runnable() {
                            public void run() {
                                statusText.setText(getString(R.string.Btgrtj5ri2vi9g));
                                progress = 0;
                                percentText.setText("100%");
                                continueButton.setVisibility(View.VISIBLE);
                            }
                        });

            }
        };

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                downloadButton.setEnabled(false);
                // Hiding and disabling the button stops a second press from starting another
                // thread while one is running.
                downloadButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.amrnhmh1fu6o));
                statusText.setVisibility(View.VISIBLE);
                new Thread(animateDownload).start();
                // The copy runs in this click handler while the thread counts on its own, so the
                // percentage does not follow bytes copied. The asset path is mods/ plus modId plus
                // a string resource suffix.
                try (InputStream in = getAssets().open("mods/" + modId + getString(R.string.hvat8vcy3ud));
                     FileOutputStream out = openFileOutput(outputFileName, MODE_PRIVATE)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1024-byte chunks until read returns -1; try-with-resources closes
                    // both streams. An IOException is only printed, and the animation still
                    // finishes and offers continue.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the pre-download layout, so returning to this activity shows the
                // download button again.
                progress = 0;
                percentText.setText("");
                downloadButton.setEnabled(true);
                downloadButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                // Must be set before showInterstitialThenProceed, because proceedToNextScreen
                // reads it when the ad is dismissed or absent.
                pendingResultScreen = true;
                showInterstitialThenProceed();
            }
        });
    }
}
