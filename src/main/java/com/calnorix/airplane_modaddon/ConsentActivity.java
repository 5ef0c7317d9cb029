/*
 * Settles whether ads will be personalized before the main screen opens. onCreate shows a layout
 * and asks the consent library for the status tied to one publisher ID. Its asynchronous callback
 * either shows the consent form or calls saveConsentAndStart directly, and the form's callbacks
 * also end in saveConsentAndStart. That method stores the choice in shared preferences and then
 * hands over to MainActivity, so each branch that reaches it writes the preference before the next
 * screen reads it.
 */
package com.calnorix.airplane_modaddon;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    private static final String NON_PERSONALIZED_KEY = "Jlrql6nxhszefp";
    public static final String PREFS_NAME = "eb0ulxeb6dphu";
    /**
     * Kept in a field because the listener built in showConsentForm must call show() on it once
     * loading finishes.
     */
    private ConsentForm consentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qatjvezvytr9);
        requestConsentInfo();
    }

    private void requestConsentInfo() {
        String[] publisherIds = { getString(R.string.alrdeyvcgzh2xh) };
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The update runs asynchronously, so this screen shows its layout until one of the two
        // callbacks below fires.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                ConsentInformation consentInfo = ConsentInformation.getInstance(getBaseContext());
                // Outside the EEA-or-unknown case the returned status is not consulted: a user
                // whose status is NON_PERSONALIZED still gets personalized ads stored.
                if (consentInfo.isRequestLocationInEeaOrUnknown()){
                    switch (consentStatus) {
                        case UNKNOWN:
                            showConsentForm();
                            break;
                        case PERSONALIZED:
                            saveConsentAndStart(true);
                            break;
                        case NON_PERSONALIZED:
                            saveConsentAndStart(false);
                            break;
                    }
                } else {
                    saveConsentAndStart(true);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // A failed lookup still opens the main screen, with non-personalized ads stored.
                saveConsentAndStart(false);
            }
        });
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.Dhinl7n5wojft6));
        } catch (MalformedURLException ignored) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown from here because load() completes asynchronously.
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // A form error falls back to non-personalized ads and moves on.
                        saveConsentAndStart(false);
                    }
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Any closed status other than PERSONALIZED, UNKNOWN included, stores
                        // non-personalized ads; userPrefersAdFree is not read.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            saveConsentAndStart(true);
                        } else {
                            saveConsentAndStart(false);
                        }
                    }
                    @Override
                    public void onConsentFormOpened() {

                    }
                })
                .withNonPersonalizedAdsOption()
                .withPersonalizedAdsOption()
                .build();

        // Loading starts only after build(), so the listener above is already attached when
        // onConsentFormLoaded fires.
        consentForm.load();
    }

    /**
     * Passing true stores false under NON_PERSONALIZED_KEY (personalized), and passing false
     * stores true. MainActivity reads the same preference. commit() writes synchronously, so
     * MainActivity.onCreate sees the value. finish() removes this screen from the back stack.
     */
    private void saveConsentAndStart(boolean needsPersonalizedAds) {
        if (needsPersonalizedAds){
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
        startActivity(new Intent(ConsentActivity.this, MainActivity.class));
        finish();
    }
}
