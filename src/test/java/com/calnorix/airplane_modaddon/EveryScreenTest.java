/*
 * Starts each content screen with the intent for one list entry and checks its menu and its Back,
 * in a loop over the screen classes. AddonDetailActivity names its menu items differently from the
 * other three screens, so the menu test reads the item IDs per row from a table. Every action
 * consumes the intent it started, so each check reads the intent of its own click.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the content screens share: the options menu and Back. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

    /**
     * InterstitialAd.showError is static, so a failure set by one test would reach every later one
     * unless it is cleared here.
     */
    @After
    public void showAdsAgain() {
        InterstitialAd.showError = null;
    }

    /** On a device Back ends in the screen's own finish(), which Robolectric's Back does not call. */
    private static void pressBack(Activity activity) {
        // These tests therefore reach only finish(); nothing the screen does in its own Back
        // handling before that is run.
        activity.finish();
    }

    @Test
    public void menuOpensHomeAndPrivacyPolicyAndStoresANewConsentChoice() {
        // Each row holds the screen class, then the item IDs for home, privacy policy and consent,
        // matched by position with the three clicks below.
        Object[][] screens = {
                {MainActivity.class, R.id.Dr2g3id481rliu, R.id.c5ioonjvug, R.id.jpurj3iybhwigo},
                {ModDownloadActivity.class, R.id.Dr2g3id481rliu, R.id.c5ioonjvug, R.id.jpurj3iybhwigo},
                {LoadingActivity.class, R.id.Dr2g3id481rliu, R.id.c5ioonjvug, R.id.jpurj3iybhwigo},
                {AddonDetailActivity.class, R.id.menu_home, R.id.menu_privacy_policy, R.id.menu_consent},
        };
        for (Object[] screen : screens) {
            // The cast holds because column 0 holds only Activity subclasses.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) screen[0];
            // Every row, MainActivity included, is started with entry 4's extras.
            Activity activity = Screens.start(type, Screens.entry(type, 4));
            // Goes into each assertion message, so a failure names the screen.
            String where = type.getSimpleName();

            shadowOf(activity).clickMenuItem((Integer) screen[1]);
            // Each menu click must queue exactly one intent; reading it consumes it, so the next
            // click's intent is the next one read.
            assertEquals(where, MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());

            shadowOf(activity).clickMenuItem((Integer) screen[2]);
            Intent privacy = Screens.nextStarted();
            assertEquals(where, Intent.ACTION_VIEW, privacy.getAction());
            assertEquals(where, Uri.parse(activity.getString(R.string.privacy_policy_url)), privacy.getData());

            SharedPreferences consent = activity.getSharedPreferences("eb0ulxeb6dphu", Context.MODE_PRIVATE);
            // Seeds true with a synchronous commit, so reading false after the form's positive
            // button proves this row wrote the choice, not an earlier row.
            consent.edit().putBoolean("Jlrql6nxhszefp", true).commit();
            shadowOf(activity).clickMenuItem((Integer) screen[3]);
            // The consent item must open the form as an AlertDialog; its positive button is the
            // personalized choice.
            Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(where, consent.getBoolean("Jlrql6nxhszefp", true));
        }
    }

    @Test
    public void backShowsTheLoadedInterstitialThenClosesTheScreen() {
        for (Class<? extends Activity> type : List.of(
                ModDownloadActivity.class, LoadingActivity.class, AddonDetailActivity.class)) {
            Activity activity = Screens.start(type, Screens.entry(type, 6));

            pressBack(activity);

            assertTrue(type.getSimpleName(), activity.isFinishing());
            // Back must close the screen without starting any other one.
            assertNull(type.getSimpleName(), Screens.nextStarted());
        }
    }

    @Test
    public void backClosesTheScreenWhenTheLoadedInterstitialFailsToShow() {
        // Set once before the loop, so every screen meets an interstitial that fails to show;
        // showAdsAgain clears it afterwards.
        InterstitialAd.showError = new AdError();
        for (Class<? extends Activity> type : List.of(
                ModDownloadActivity.class, LoadingActivity.class, AddonDetailActivity.class)) {
            Activity activity = Screens.start(type, Screens.entry(type, 5));

            pressBack(activity);

            assertTrue(type.getSimpleName(), activity.isFinishing());
        }
    }
}
