/*
 * Lists eight entries and opens ModDownloadActivity for the one clicked, showing an interstitial
 * ad first when one is ready. onCreate reads the stored consent choice into personalizedAds and
 * wires two click listeners per entry. Whenever no interstitial is held, onResume hides the
 * content behind a loading view, initializes Mobile Ads and loads an interstitial; either load
 * outcome reveals the content and then requests a banner. A click stores its entry's values in
 * fields and calls showAdThenOpen, which opens the download screen at once or defers it to the
 * ad's callbacks.
 */
package com.calnorix.airplane_modaddon;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity {

    /**
     * Stored under PREFS_NAME: true means non-personalized ads, and false or absent means
     * personalized. The key and file name must match ConsentActivity, which writes the same
     * preference.
     */
    private static final String NON_PERSONALIZED_KEY = "Jlrql6nxhszefp";
    public static final String PREFS_NAME = "eb0ulxeb6dphu";
    /**
     * Held in a field so the load callback in showConsentForm can call show() on the built form.
     */
    private ConsentForm consentForm;
    /**
     * Hidden on each entry click and made visible again only by a successful banner load.
     */
    private AdView bannerAdView;
    /**
     * Visible while onResume loads an interstitial; both load callbacks hide it again.
     */
    private LinearLayout loadingLayout;
    /**
     * Hidden during an interstitial load and shown once the load succeeds or fails, so the entries
     * stay out of reach until then.
     */
    private LinearLayout adContainer;
    /**
     * Null means no ad is ready: showAdThenOpen then opens the download screen directly, and
     * onResume loads another. It is cleared as soon as an ad shows or fails to show.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set in onCreate from the stored preference and again when the consent form closes. Both ad
     * requests use it.
     */
    private boolean personalizedAds;

    /**
     * The click handlers set these just before showAdThenOpen. openDownloadScreen reads them later,
     * possibly only after the interstitial is dismissed.
     */
    String modId;
    String outputFileName;
    String titleText;

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Dhinl7n5wojft6));
        } catch (MalformedURLException ignored) {
        }
        // This form's listener differs from ConsentActivity's: closing or an error starts no other
        // screen, and only a close changes the stored choice.
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    // An error leaves both the stored preference and personalizedAds as they were.
                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Writes false for PERSONALIZED and true for any other status.
                        // personalizedAds follows it, so the next ad requests use the new choice.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(NON_PERSONALIZED_KEY, false)
                                    .commit();
                        } else {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(NON_PERSONALIZED_KEY, true)
                                    .commit();
                        }
                        // Ads already loaded keep the setting they were requested with, and an
                        // interstitial still held is not replaced.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                    }
                })
                .withPersonalizedAdsOption()
                .build();

        consentForm.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ayz43djx2olykalz, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any exception thrown by the three actions, such as no app being able to view the privacy
        // URI, is caught and ignored, leaving this screen as it was.
        try {
            int id = item.getItemId();
            if (id == R.id.Dr2g3id481rliu) {
                startActivity(new Intent(MainActivity.this, MainActivity.class));
            } else if (id == R.id.c5ioonjvug) {
                // The same string resource also serves as the consent form's privacy URL in
                // showConsentForm.
                Uri privacyPolicyUri = Uri.parse(getString(R.string.Dhinl7n5wojft6));
                startActivity(new Intent(Intent.ACTION_VIEW, privacyPolicyUri));
            } else if (id == R.id.jpurj3iybhwigo) {
                showConsentForm();
            }
        } catch (Exception e) {
        }
        // True is returned for every item, unmatched ids included, so the selection counts as
        // handled here.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.Theme_t2cqln3gk2xz8ajyn);
        setContentView(R.layout.activity_main);

        // No ad is requested here; the banner is loaded only after the interstitial load started
        // in onResume finishes.
        bannerAdView = findViewById(R.id.bannerAdView);
        
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Absent or false gives personalized ads, matching what ConsentActivity writes.
        if (prefs.getBoolean(NON_PERSONALIZED_KEY, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }

        // Both views are looked up here because onResume, which runs after onCreate, switches
        // their visibility at once.
        adContainer = findViewById(R.id.Bnedwrg9);
        loadingLayout = findViewById(R.id.lwkcg2j);

        Button entry1Button = findViewById(R.id.x4gbisglawo);
        Button entry2Button = findViewById(R.id.xmsqnwrsa5e44xh);
        Button entry3Button = findViewById(R.id.wsyo0rhytk);
        Button entry4Button = findViewById(R.id.byukya3zhgu);
        Button entry5Button = findViewById(R.id.G6bnjj3gj1e);
        Button entry6Button = findViewById(R.id.ahx07vkfoyumsibpw);
        Button entry7Button = findViewById(R.id.x0j96khc7nt);
        Button entry8Button = findViewById(R.id.af1kz27nymqt);

        ConstraintLayout entry1Layout = findViewById(R.id.Hgtcshm3dkb4zj1);
        ConstraintLayout entry2Layout = findViewById(R.id.Hgtcshm3dkb4zj2);
        ConstraintLayout entry3Layout = findViewById(R.id.Hgtcshm3dkb4zj3);
        ConstraintLayout entry4Layout = findViewById(R.id.Hgtcshm3dkb4zj4);
        ConstraintLayout entry5Layout = findViewById(R.id.Hgtcshm3dkb4zj5);
        ConstraintLayout entry6Layout = findViewById(R.id.Hgtcshm3dkb4zj6);
        ConstraintLayout entry7Layout = findViewById(R.id.Hgtcshm3dkb4zj7);
        ConstraintLayout entry8Layout = findViewById(R.id.Hgtcshm3dkb4zj8);

        // Each entry can be opened from its button and from its layout, and both set identical
        // values. modId runs from "1" to "8" as a string.
        entry1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.xgscf6nwog));
                outputFileName = (getString(R.string.Mae1jw9igyywx7));
                modId = Integer.toString(1);
                // All three fields are assigned before showAdThenOpen because openDownloadScreen
                // may read them at once, when no ad is ready.
                showAdThenOpen();
            }
        });

        entry1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.xgscf6nwog));
                outputFileName = (getString(R.string.Mae1jw9igyywx7));
                modId = Integer.toString(1);
                showAdThenOpen();
            }
        });

        entry2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.jk1obpkxkdach));
                outputFileName = (getString(R.string.xk6bfnbkre6));
                modId = Integer.toString(2);
                showAdThenOpen();
            }
        });

        entry2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.jk1obpkxkdach));
                outputFileName = (getString(R.string.xk6bfnbkre6));
                modId = Integer.toString(2);
                showAdThenOpen();
            }
        });

        entry3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.Wrvp7uy0wax8kyd));
                outputFileName = (getString(R.string.Flk7wbx9kuo6pxjz));
                modId = Integer.toString(3);
                showAdThenOpen();
            }
        });

        entry3Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.Wrvp7uy0wax8kyd));
                outputFileName = (getString(R.string.Flk7wbx9kuo6pxjz));
                modId = Integer.toString(3);
                showAdThenOpen();
            }
        });

        entry4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.Xwur5it));
                outputFileName = (getString(R.string.gqitaeftqfk));
                modId = Integer.toString(4);
                showAdThenOpen();
            }
        });

        entry4Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.Xwur5it));
                outputFileName = (getString(R.string.gqitaeftqfk));
                modId = Integer.toString(4);
                showAdThenOpen();
            }
        });

        entry5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.sn2l6b6kyqkzpvu));
                outputFileName = (getString(R.string.g6lwv97m));
                modId = Integer.toString(5);
                showAdThenOpen();
            }
        });

        entry5Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.sn2l6b6kyqkzpvu));
                outputFileName = (getString(R.string.g6lwv97m));
                modId = Integer.toString(5);
                showAdThenOpen();
            }
        });

        entry6Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.vzcbjoe));
                outputFileName = (getString(R.string.eqn1ku6d2vy3g));
                modId = Integer.toString(6);
                showAdThenOpen();
            }
        });

        entry6Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.vzcbjoe));
                outputFileName = (getString(R.string.eqn1ku6d2vy3g));
                modId = Integer.toString(6);
                showAdThenOpen();
            }
        });

        entry7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.hpoqctolo5wssqqyv));
                outputFileName = (getString(R.string.no00egor));
                modId = Integer.toString(7);
                showAdThenOpen();
            }
        });

        entry7Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.hpoqctolo5wssqqyv));
                outputFileName = (getString(R.string.no00egor));
                modId = Integer.toString(7);
                showAdThenOpen();
            }
        });

        entry8Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.F1y0eldxmp));
                outputFileName = (getString(R.string.hxupstmeuv4unmk));
                modId = Integer.toString(8);
                showAdThenOpen();
            }
        });

        entry8Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleText = (getString(R.string.F1y0eldxmp));
                outputFileName = (getString(R.string.hxupstmeuv4unmk));
                modId = Integer.toString(8);
                showAdThenOpen();
            }
        });

    }

    /**
     * Hides the banner, then either shows the loaded interstitial or opens the download screen at
     * once. When an ad is shown, the screen opens only from its dismissed or failed-to-show
     * callback.
     */
    private void showAdThenOpen() {
        // After the ad is shown or fails to show, or when none was ready, interstitialAd is null,
        // so on return onResume reloads and loadBannerAd's onAdLoaded brings the banner back.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            // Nothing follows show() here, so the download screen cannot start underneath the ad.
            interstitialAd.show(this);
        } else {
            openDownloadScreen();
        }
    }

    private void openDownloadScreen() {
        // The three values go as String extras under fixed keys; modId is a string such as "3", so
        // the receiving screen must read it with a string getter.
        Intent nextScreen = new Intent(this, ModDownloadActivity.class);
        nextScreen.putExtra("Oogvojpspmjyogk", titleText);
        nextScreen.putExtra("Eryxxnh", outputFileName);
        nextScreen.putExtra("Cknf8cip4etuch", modId);
        startActivity(nextScreen);
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        // A personalized choice sends a plain request; otherwise the AdMob extra npa=1 on
        // AdMobAdapter asks for non-personalized ads. loadInterstitialAd builds its request the
        // same way.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner becomes visible only here, so a failed load leaves it in whatever
                // state it had, for example hidden after an entry click.
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        // Built like the banner request, so both ads follow the personalizedAds value at the time
        // of the call.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // Loading is asynchronous; both outcomes below reveal the content and then request the
        // banner, so neither leaves the loading view up.
        InterstitialAd.load(this, getString(R.string.Knthbgyh), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loadingLayout.setVisibility(View.GONE);
                // Stored before the content is shown, so showAdThenOpen can pick it up on the
                // first click after the list appears.
                interstitialAd = ad;
                adContainer.setVisibility(View.VISIBLE);
                // The callback is attached before the ad can be shown, since showAdThenOpen only
                // reaches show() through this stored reference.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The download screen opens after the ad closes, using the fields set by
                        // the last click.
                        openDownloadScreen();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared when the ad appears rather than when it closes, so by the time
                        // onResume runs after the download screen the field is already null.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        // If the ad cannot be shown, the user still reaches the download screen,
                        // and the next onResume loads a fresh ad.
                        interstitialAd = null;
                        openDownloadScreen();
                    }
                });
                // The banner request waits for the interstitial outcome, so the two loads do not
                // run in parallel.
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;
                adContainer.setVisibility(View.VISIBLE);
                loadBannerAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unused ad is kept across pauses: returning from the privacy page without clicking an
        // entry skips the reload and leaves the list visible.
        if (interstitialAd == null) {
            adContainer.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // initialize runs again on every reload, and the interstitial request waits for its
            // completion callback.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // This runs whatever the initialization status reports, since the status
                    // argument is not inspected.
                    loadInterstitialAd();
                }
            });
        }
    }
}
