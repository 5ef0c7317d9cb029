package com.calnorix.airplane_modaddon;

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
    private Button startButton;
    private Button continueButton;
    private TextView percentText;
    private TextView statusText;
    private ProgressBar progressBar;

    String imageId;
    String title;
    String extraText;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private boolean openNextScreen;
    private boolean personalizedAds;
    private ConsentForm consentForm;
    private final Handler handler = new Handler();
    private int progress = 0;

    public static final String prefsName = "eb0ulxeb6dphu";
    private static final String consentPrefKey = "Jlrql6nxhszefp";

    private void showConsentForm(){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException ignored) {

        }
        // If the privacy policy string is not a valid URL, privacyUrl stays null and the form is
        // built with it anyway.
        consentForm = new ConsentForm.Builder(LoadingActivity.this,privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }

                    @Override
                    public void onConsentFormLoaded() {

                        // The form can only be shown after load() has finished, so it is shown
                        // from this callback.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // A PERSONALIZED answer stores false and any other answer stores true, so
                        // a true value means non-personalized ads. onCreate reads this only when
                        // the screen is created, so a new choice applies to ad requests from the
                        // next creation on.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)){

                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey,false).commit();
                        }else {

                            getSharedPreferences(prefsName, MODE_PRIVATE).edit().putBoolean(consentPrefKey,true).commit();
                        }

                    }
                })
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    private void showInterstitial() {
        bannerAd.setVisibility(android.view.View.GONE);
        // Show the ad if it's ready. Otherwise go to next screen
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else goToNextScreen();
    }

    /**
     * Whether this opens DetailActivity or closes the screen depends on openNextScreen. Only the
     * continue button sets it to true, and finish() clears it. The three extras pass on the same
     * keys and values that onCreate read.
     */
    private void goToNextScreen(){
        if (openNextScreen) {
            Intent i = new Intent(LoadingActivity.this, DetailActivity.class);
            i.putExtra("Oogvojpspmjyogk", title);
            i.putExtra("Eryxxnh", extraText);
            i.putExtra("Cknf8cip4etuch", imageId);
            startActivity(i);
        } else LoadingActivity.this.finish();
    }

    private void loadBannerAd(){
        AdRequest adRequest;

        if(personalizedAds) adRequest = new AdRequest.Builder().build();
        else {

            Bundle extras = new Bundle();
            // "npa" set to "1" asks AdMob for non-personalized ads.
            extras.putString("npa", "1");

            adRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
        }

        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(android.view.View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

    }

    /**
     * Leaving this screen shows a loaded interstitial first. openNextScreen is cleared so that
     * dismissing the ad calls goToNextScreen, which calls finish() again. By then
     * onAdShowedFullScreenContent has nulled interstitialAd, so the second call reaches
     * super.finish().
     */
    @Override
    public void finish() {
        openNextScreen = false;
        bannerAd.setVisibility(android.view.View.GONE);
        // Show the ad if it's ready. Otherwise finishes the activity
        if (interstitialAd != null) {
            interstitialAd.show(LoadingActivity.this);
        } else LoadingActivity.super.finish();

    }

    private void loadInterstitialAd(){
        AdRequest adRequest;

        if(personalizedAds) adRequest = new AdRequest.Builder().build();
        else {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest =
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
        }

        InterstitialAd.load(LoadingActivity.this,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;

                        // Both dismissal and failure to show lead to goToNextScreen, so the user
                        // always moves on once an ad has been attempted.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                goToNextScreen();
                            }

                            // Clearing the reference makes the next showInterstitial or finish
                            // call skip the ad. onResume then loads a fresh one.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                goToNextScreen();
                            }
                        });

                        // The banner loads only after the interstitial has either loaded or
                        // failed, so the two requests are not sent at once.
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                        loadBannerAd();
                    }
                });


    }

    /**
     * An interstitial is requested whenever none is held, both on first display and after one has
     * been shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reload the interstitial ad in case the variable is null
        if (interstitialAd == null) loadInterstitialAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception from these actions, such as no app able to open the link, is dropped.
        try {
            switch (item.getItemId()) {
                case R.id.menu_home:
                    Intent i = new Intent(LoadingActivity.this, MainActivity.class);
                    startActivity(i);
                    break;
                case R.id.menu_privacy_policy:
                    String privacyUrl = getString(R.string.privacy_policy_url);
                    Intent i2 = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl));
                    startActivity(i2);
                    break;
                case R.id.menu_consent:
                    showConsentForm();
                    break;
            }
        }catch (Exception ignored){

        }

        // The item is always reported as handled, including unknown ids.
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);
        // The consent flag must be read before onResume, which runs after onCreate and makes the
        // first ad request.
        bannerAd=findViewById(R.id.bannerAdView);
        // Check the consent status to configure Mobile Ads accordingly
        if (getSharedPreferences(prefsName,MODE_PRIVATE).getBoolean(consentPrefKey,false)){
            personalizedAds=false;
        }else {
            personalizedAds=true;
        }
        title =getIntent().getStringExtra("Oogvojpspmjyogk");
        imageId =getIntent().getStringExtra("Cknf8cip4etuch");
        extraText =getIntent().getStringExtra("Eryxxnh");
        TextView titleView = this.findViewById(R.id.title_text);
        titleView.setText(title);

        ImageView imageView = findViewById(R.id.preview_image);
        // getIdentifier returns 0 when no drawable has this name.
        String imageName = "uqmioifnlak" + imageId +"20";
        imageView.setImageResource(getResources().getIdentifier(imageName, "drawable", getPackageName()));

        statusText=findViewById(R.id.status_text);
        percentText=findViewById(R.id.percent_text);
        progressBar=findViewById(R.id.progress_bar);
        startButton=findViewById(R.id.start_button);
        continueButton=findViewById(R.id.continue_button);
        continueButton.setVisibility( View.INVISIBLE);

        Runnable runnable = new Runnable() {
            public void run() {

                // The worker first waits 1517 ms. It then takes 100 steps, each sleeping
                // nextInt(400)+4, which is 4 to 403 ms. That gives about 0.4 s to 40.3 s of steps,
                // averaging about 20.4 s.
                SystemClock.sleep(1517);
                while (progress < 100) {
                    // Update the progress level
                    SystemClock.sleep(new Random().nextInt(400) + 3 + 1);
                    progress ++;

                    // Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        public void run() {
                            // progress is read when this runs on the main thread, not when it was
                            // posted, so the text can show a later value than the step that posted
                            // it.
                            percentText.setText(progress+"%");
                            progressBar.setProgress(progress);
                        }
                    });
                }

                // progress is reset here before the text is set, so "100%" is written as a literal
                // rather than read from progress.
                handler.post(new Runnable() {
                    public void run() {
                        statusText.setText(getString(R.string.loading_done_text));
                        progress = 0;
                        percentText.setText("100%");
                        continueButton.setVisibility(android.view.View.VISIBLE);
                    }
                });


            }
        };

        // The onClick behaviour of the start button
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
                // Hiding and disabling the start button stops a second worker thread from starting
                // while one is still running.
                startButton.setEnabled(false);
                startButton.setVisibility(View.GONE);
                continueButton.setVisibility(android.view.View.INVISIBLE);


                statusText.setText(getString(R.string.loading_status_text));
                statusText.setVisibility(View.VISIBLE);

                new Thread(runnable).start();
            }
        });

        // The onClick behaviour of the continue button
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress = 0;
                percentText.setText("");
                startButton.setEnabled(true);
                startButton.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                percentText.setVisibility(View.INVISIBLE);
                // This must be set before showInterstitial, so that dismissing the ad, or having
                // no ad, opens DetailActivity instead of closing the screen.
                openNextScreen = true;
                showInterstitial();
            }
        });
    }
}
