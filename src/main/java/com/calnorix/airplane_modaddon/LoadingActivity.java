/*
 * Shows a loading screen for one item: the title, image key and output file name from the
 * launching intent are displayed, and a start button runs a simulated progress count on a worker
 * thread. When the count reaches 100 a continue button appears; pressing it sets launchNext and
 * calls showAd, which either shows a loaded interstitial or goes straight to openNextScreen. The
 * interstitial's dismiss or fail callback also calls openNextScreen, which forwards the extras to
 * AddonDetailActivity or finishes. The personalizedAds flag is read from shared preferences in
 * onCreate and updated by the consent form, and it decides whether ad requests carry the "npa"
 * extra. Banner loading starts only after the interstitial load succeeds or fails.
 */
package com.calnorix.airplane_modaddon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuInflater;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {
    /* Banner Ad (Bottom) */
    private AdView bannerAd;

    /* Preference keys */
    public static final String prefsName = "eb0ulxeb6dphu";
    /**
     * The boolean under this key is written as true whenever the consent form closes with any
     * status other than PERSONALIZED, and is read with a default of false.
     */
    private static final String npaPrefKey = "Jlrql6nxhszefp";

    //Auto Click Widgets
    private TextView statusText, percentText;
    private ProgressBar progressBar;
    /**
     * Built with no looper argument, so it binds to the looper of the thread that creates the
     * activity, the main thread; the worker thread's posts therefore run where views may be
     * touched.
     */
    private final Handler uiHandler = new Handler();
    private Button startButton, continueButton;
    /**
     * Written by the worker thread and read by the posted UI runnables; the completion runnable
     * and the continue button reset it to 0 for the next round.
     */
    private int progress = 0;

    //Title and Image handlers to pass on next activity
    String title, imageKey, outputFileName;

    /**
     * Decides openNextScreen's branch: it becomes true only in the continue button handler, and
     * finish() sets it back to false.
     */
    private boolean launchNext;
    private boolean personalizedAds; // true: personalized, false: non-personalized
    private InterstitialAd interstitialAd;

    //GDPR Modularity
    private ConsentForm consentForm;

    /**
     * A malformed privacy URL leaves privacyUrl null rather than aborting. The form is shown as
     * soon as it loads. Closing it stores the choice and updates personalizedAds, but ads already
     * requested are not reloaded; only later requests use the new flag.
     */
    private void loadConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Dhinl7n5wojft6));
        } catch (MalformedURLException ignored) { }
        consentForm = new ConsentForm.Builder(this,privacyUrl)
                .withNonPersonalizedAdsOption()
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
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)){
                            // commit() writes synchronously, so onCreate sees the choice the next
                            // time the activity starts.
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(npaPrefKey, false).commit();
                        }
                        else {
                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(npaPrefKey, true).commit();
                        }
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                }).withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Hides the banner before the full-screen ad. When an interstitial is held, the next screen is
     * opened later from its dismiss or fail callback rather than here.
     */
    private void showAd(){
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null){
            interstitialAd.show(LoadingActivity.this);
        }
        else {
            openNextScreen();
        }
    }

    /**
     * Reuses the three extra keys onCreate reads, so the detail screen gets the same title, file
     * name and image key this screen was started with.
     */
    private void openNextScreen(){
        if(launchNext){
            Intent intent = new Intent(this, AddonDetailActivity.class);
            intent.putExtra("Oogvojpspmjyogk", title);
            intent.putExtra("Eryxxnh", outputFileName);
            intent.putExtra("Cknf8cip4etuch", imageKey);
            startActivity(intent);
        }
        else {
            finish();
        }
    }

    /**
     * When personalizedAds is false, an "npa" value of "1" is attached through the AdMob adapter
     * extras. The banner stays hidden until onAdLoaded makes it visible.
     */
    private void loadBannerAd(){
        AdRequest request;
        if(personalizedAds){
            request = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAd.loadAd(request);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

        });
    }

    /**
     * With an interstitial held, finishing first shows the ad. onAdShowedFullScreenContent then
     * nulls interstitialAd, and dismissal calls openNextScreen, which with launchNext false calls
     * this method again. The second call reaches super.finish().
     */
    @Override
    public void finish() {
        launchNext = false;
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null){
            interstitialAd.show(LoadingActivity.this);
        }
        else {
            super.finish();
        }
    }

    private void loadInterstitialAd(){
        AdRequest request;
        if(personalizedAds){
            request = new AdRequest.Builder().build();
        }
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // Either outcome of this load starts the banner load, so the banner request always follows
        // the interstitial result.
        InterstitialAd.load(this,getString(R.string.spgxslz7zlvbwj88), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        interstitialAd = null;
                        openNextScreen();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        openNextScreen();
                    }

                    // Clearing the field once the ad is on screen keeps the same ad from being
                    // shown twice and lets onResume request a fresh one.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        interstitialAd = null;
                    }
                });
                loadBannerAd();
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }


    /**
     * Loads only when no interstitial is held, so coming back from the detail screen after an ad
     * was shown requests a new one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    /**
     * Exceptions from starting activities or loading the consent form are caught and dropped, and
     * the method returns true for every item, matched or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Dr2g3id481rliu) {
            try {
                startActivity(new Intent(LoadingActivity.this, MainActivity.class));
            }
            catch (Exception ignore){

            }
        }
        else if(id == R.id.jpurj3iybhwigo){
            try {
                loadConsentForm();
            }
            catch (Exception ignore){
            }
        }
        else if(id == R.id.c5ioonjvug){
            Uri website = Uri.parse(getString(R.string.Dhinl7n5wojft6));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, website));
            }
            catch (Exception ignore){
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ayz43djx2olykalz, menu);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflate the original Loading Screen XML file
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qpb5brxyfe);

        // Banner ad view
        bannerAd = findViewById(R.id.bannerAdView);

        //Personalized or Non Personalized Ads
        boolean isNpa = getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(npaPrefKey, false);
        // A key that was never stored reads as false here, so ads are personalized until the
        // consent form records otherwise.
        if(isNpa){
            personalizedAds = false;
        }
        else {
            personalizedAds = true;
        }

        // Get the Intent extra on which the component item was clicked
        Intent intent = getIntent();
        title = intent.getStringExtra("Oogvojpspmjyogk");
        imageKey = intent.getStringExtra("Cknf8cip4etuch");
        outputFileName = intent.getStringExtra("Eryxxnh");

        // Get the Text view for some input Title
        TextView textView = findViewById(R.id.ejlzqk2);
        ImageView imageView = findViewById(R.id.wvi377iip6gblzqt6);
        // The drawable name is a fixed prefix, the image key, then "10"; an image key of "3" gives
        // "uqmioifnlak310". getIdentifier returns 0 when no drawable has that name.
        String imageId = "uqmioifnlak" + imageKey + "10";
        textView.setText(title);
        imageView.setImageResource(getResources().getIdentifier(imageId,"drawable", getPackageName()));

        //Auto Click simulation widgets
        statusText = findViewById(R.id.xoxwcdl);
        percentText = findViewById(R.id.Grtre6ffow);
        progressBar = findViewById(R.id.n5x2q41edsc);
        startButton = findViewById(R.id.rdyennh);
        continueButton= findViewById(R.id.Ufifupgh);
        continueButton.setVisibility(View.INVISIBLE);

        //background process simulation
        Runnable simulationTask = new Runnable() {
            @Override
            public void run() {
                // After a 1403 ms pause, each of the 100 steps sleeps nextInt(340) + 4, that is 4
                // to 343 ms. At about 173.5 ms on average, a full run takes roughly 17 s plus the
                // first pause.
                SystemClock.sleep(1403);
                //Process simulation
                while(progress < 100){
                    SystemClock.sleep(new Random().nextInt(340) + 4);
                    progress += 1;
                    // Each step posts its own UI update. The runnable reads progress when it runs,
                    // not when it was posted, so it may show a later value than the step that
                    // posted it.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(String.valueOf(progress) + "%");
                            progressBar.setProgress(progress);
                        }
                    });
                }

                //process completion
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        statusText.setText(getString(R.string.zsnexwnrsg));
                        progress = 0;
                        percentText.setText("100%");
                        continueButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        //Button event handlings
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling and hiding the start button keeps a second worker from starting during
                // this round. The continue button stays hidden until the completion runnable shows
                // it.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                continueButton.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.Wztxippl));
                statusText.setVisibility(View.VISIBLE);
                new Thread(simulationTask).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts every widget back in its pre-start state, so returning to this screen
                // allows a new round. Only then does it set launchNext and hand control to showAd.
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                launchNext = true;
                showAd();
            }
        });
    }
}
