/*
 * Shows a detail screen for one item whose title and image key arrive as intent extras, with one
 * button that launches another installed app and one that continues to MainActivity. Ads run
 * alongside: an interstitial is loaded in onResume whenever none is held, and each load result,
 * success or failure, then requests the banner. Both requests are personalised or non-personalised
 * according to a stored consent flag, which the menu's consent form can rewrite. The continue
 * button and back (finish) both show a ready interstitial first, and its dismiss or show-failure
 * callback calls proceedToNext, which reads openMainOnExit to choose between opening MainActivity
 * and finishing. A one-time rating prompt may also appear on creation.
 */
package com.calnorix.airplane_modaddon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class AddonDetailActivity extends AppCompatActivity {

    String titleText;
    String imageKey;
    String outputFileName;

    /**
     * Holds a loaded interstitial that has not been shown yet; null means none is ready. It is
     * cleared as soon as the ad shows or fails to show, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    private boolean personalizedAds;
    /**
     * Set to true only by the continue button; finish() resets it to false, so the callback after
     * an ad shown on back finishes the activity instead of opening MainActivity.
     */
    private boolean openMainOnExit;

    private Button launchButton;
    private Button continueButton;

    private ConsentForm consentForm;

    /**
     * The consent file holds the non-personalised flag, and PREFS_NAME holds the flag that records
     * the rating prompt was shown.
     */
    public static final String CONSENT_PREFS_NAME = "eb0ulxeb6dphu";
    private static final String NON_PERSONALIZED_KEY = "Jlrql6nxhszefp";
    private static final String RATING_SHOWN_KEY = "s0whxvwitxhqbd";
    public static final String PREFS_NAME = "k0ff6i9dqpvdcelp";

    /**
     * Builds a consent form offering both personalised and non-personalised ads and loads it
     * asynchronously; it is shown only once loading completes. If the privacy URL resource is
     * malformed, the exception is ignored and null is passed to the builder.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The consentForm field is already set here because build() assigns it
                        // before load() starts.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // The stored flag is the inverse of personalised consent: any status other
                        // than PERSONALIZED, including UNKNOWN, stores true. commit() writes
                        // synchronously.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(CONSENT_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, false).commit();
                        } else {
                            getSharedPreferences(CONSENT_PREFS_NAME, MODE_PRIVATE).edit().putBoolean(NON_PERSONALIZED_KEY, true).commit();
                        }
                        // This affects only later ad requests; ads already loaded keep the setting
                        // they were requested with.
                        personalizedAds = consentStatus.equals(ConsentStatus.PERSONALIZED);
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }

                })
                .withPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Hides the banner before the full-screen ad. With no ad ready it continues at once; otherwise
     * the ad's callbacks call proceedToNext.
     */
    private void showAdThenContinue() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(AddonDetailActivity.this);
        } else {
            proceedToNext();
        }
    }

    /**
     * When openMainOnExit is false this calls the overridden finish(), which by then sees a null
     * ad field because showing or failing cleared it, and so reaches super.finish().
     */
    private void proceedToNext() {
        if (openMainOnExit) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdRequest adRequest;
        // The "npa" extra set to "1" is the AdMob convention for requesting non-personalised ads.
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        bannerAd.loadAd(adRequest);
        // The banner becomes visible only when an ad loads; a failed load leaves its visibility
        // unchanged.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    @Override
    public void finish() {
        // Cleared so that dismissing the ad shown here leads proceedToNext back to finishing
        // rather than opening MainActivity.
        openMainOnExit = false;
        bannerAd.setVisibility(View.GONE);
        // The ad field is nulled once the ad shows or fails to show, so the repeat call from its
        // callback reaches super.finish() rather than showing the ad again.
        if (interstitialAd != null) {
            interstitialAd.show(AddonDetailActivity.this);
        } else {
            super.finish();
        }
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;
        if (personalizedAds) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        // The banner load is chained to both outcomes, so one banner request follows each
        // interstitial load attempt.
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing on show rather than on dismiss ensures that the finish()
                        // reached from the dismissal sees no ad and really finishes.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        proceedToNext();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialAd = null;
                        proceedToNext();
                    }
                });
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also reloads after an ad has been shown, because showing left the field null.
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every path returns true, including ids that match no branch.
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            try {
                startActivity(new Intent(this, MainActivity.class));
            } catch (Exception e) {
            }
        } else if (id == R.id.menu_consent) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        } else if (id == R.id.menu_privacy_policy) {
            // Opens the privacy policy URL with whatever app handles ACTION_VIEW for it.
            Uri url = Uri.parse(getString(R.string.privacy_policy_url));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, url));
            } catch (Exception e) {
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon_detail);

        // Divided by 1000 to give seconds since the epoch, the unit the rating_prompt_after
        // resource is compared in.
        final long currentDate = System.currentTimeMillis() / 1000;

        bannerAd = findViewById(R.id.bannerAdView);
        // A missing key counts as consent to personalised ads. A consent change from the menu
        // also sets personalizedAds when the form closes.
        if (getSharedPreferences(CONSENT_PREFS_NAME, MODE_PRIVATE).getBoolean(NON_PERSONALIZED_KEY, false)) {
            personalizedAds = false;
        } else {
            personalizedAds = true;
        }
        // Extras are read by fixed keys; a missing extra yields null.
        titleText = getIntent().getStringExtra("Oogvojpspmjyogk");
        imageKey = getIntent().getStringExtra("Cknf8cip4etuch");
        outputFileName = getIntent().getStringExtra("Eryxxnh");

        // Rating prompt is shown once, after the configured time (seconds since epoch) has passed
        if (currentDate > Long.parseLong(getString(R.string.rating_prompt_after)) && !getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(RATING_SHOWN_KEY, false)) {
            try {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                LayoutInflater builderInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = builderInflater.inflate(R.layout.dialog_rating, null);
                final RatingBar ratingBar = dialogView.findViewById(R.id.rating_bar);
                dialogBuilder.setMessage(getString(R.string.rating_message));
                dialogBuilder.setTitle(getString(R.string.rating_title));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setPositiveButton(getString(R.string.rating_submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ratings of 4 or more open the app's store listing, and anything lower,
                        // for example 3.5, only shows a thank-you toast.
                        float rating = ratingBar.getRating();
                        if (rating >= 4.0) {
                            try {
                                // Tries the market scheme first and falls back to the web store
                                // page when no activity handles it.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(AddonDetailActivity.this, getString(R.string.rating_thanks), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialogBuilder.setView(dialogView);
                dialogBuilder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written after the try, so the prompt is marked as shown even if building the dialog
            // threw, and it is never offered again.
            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(RATING_SHOWN_KEY, true).commit();
        }

        ((TextView)findViewById(R.id.title_text)).setText(titleText);

        ImageView imageView = findViewById(R.id.addon_image);
        // The drawable name is a fixed prefix, the key and a fixed suffix; for a key of "5" it
        // becomes "uqmioifnlak520". getIdentifier returns 0 when no drawable has that name.
        String imageId = "uqmioifnlak" + imageKey + "20";
        imageView.setImageResource(getResources().getIdentifier(imageId, "drawable", getPackageName()));

        continueButton = findViewById(R.id.continue_button);
        launchButton = findViewById(R.id.launch_button);
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which leads to the not-installed dialog below.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.launch_package_name));
                    if (launchIntent != null) {
                        // NEW_TASK starts the other app in its own task rather than on top of this
                        // one.
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(launchIntent);
                    } else {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddonDetailActivity.this);
                        dialogBuilder.setMessage(getString(R.string.app_not_installed_message))
                                .setTitle(getString(R.string.app_not_installed_title))
                                .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        dialogBuilder.create();
                        dialogBuilder.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the ad is shown so that its dismissal routes to MainActivity.
                openMainOnExit = true;
                showAdThenContinue();
            }
        });
    }
}
