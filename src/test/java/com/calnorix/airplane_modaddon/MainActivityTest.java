/*
 * Covers the list screen: which of its areas show after start, the intent each entry sends, and
 * what the ads do after a trip to a download screen and back. Both a button and its card must send
 * the same three extras for the entry's 1-based number, read from ENTRIES in list order.
 * openEntryAndComeBack pauses and resumes the same controller instead of making a new one, so
 * state set before the trip, such as a consent change from the menu, still applies on return.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Each entry: its button, its card, its title and its file name, in list order 1..8. */
    private static final int[][] ENTRIES = {
            {R.id.x4gbisglawo, R.id.Hgtcshm3dkb4zj1, R.string.xgscf6nwog, R.string.Mae1jw9igyywx7},
            {R.id.xmsqnwrsa5e44xh, R.id.Hgtcshm3dkb4zj2, R.string.jk1obpkxkdach, R.string.xk6bfnbkre6},
            {R.id.wsyo0rhytk, R.id.Hgtcshm3dkb4zj3, R.string.Wrvp7uy0wax8kyd, R.string.Flk7wbx9kuo6pxjz},
            {R.id.byukya3zhgu, R.id.Hgtcshm3dkb4zj4, R.string.Xwur5it, R.string.gqitaeftqfk},
            {R.id.G6bnjj3gj1e, R.id.Hgtcshm3dkb4zj5, R.string.sn2l6b6kyqkzpvu, R.string.g6lwv97m},
            {R.id.ahx07vkfoyumsibpw, R.id.Hgtcshm3dkb4zj6, R.string.vzcbjoe, R.string.eqn1ku6d2vy3g},
            {R.id.x0j96khc7nt, R.id.Hgtcshm3dkb4zj7, R.string.hpoqctolo5wssqqyv, R.string.no00egor},
            {R.id.af1kz27nymqt, R.id.Hgtcshm3dkb4zj8, R.string.F1y0eldxmp, R.string.hxupstmeuv4unmk},
    };

    /**
     * showError is static, so it is cleared after every test that sets it.
     */
    @After
    public void showAdsAgain() {
        InterstitialAd.showError = null;
    }

    /** Opens entry 1 from the list and comes back to it, as Back on the download screen does. */
    private static void openEntryAndComeBack(ActivityController<MainActivity> list) {
        Screens.click(list.get().findViewById(R.id.x4gbisglawo));
        Screens.assertOpened(ModDownloadActivity.class);
        // Pausing then resuming the list is what it gets when the download screen covers it and
        // then closes.
        list.pause().resume();
        // Runs work posted on resume, including the banner stub's posted onAdLoaded, before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsAfterTheAdSettlesAndEachEntryOpensItsDownload() {
        MainActivity activity = Screens.start(MainActivity.class, null);
        // Checked once the looper is idled: the ad stubs finish setup and the banner load at once,
        // so this state is already final.
        assertEquals(View.GONE, activity.findViewById(R.id.lwkcg2j).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Bnedwrg9).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());

        for (int n = 1; n <= ENTRIES.length; n++) {
            int[] entry = ENTRIES[n - 1];
            // Both the entry's button and its card are tapped, and each tap's intent is read and
            // consumed in turn.
            for (int clicked : new int[] {entry[0], entry[1]}) {
                Screens.click(activity.findViewById(clicked));
                Intent next = Screens.nextStarted();
                // The message names the entry and the view's resource name, such as entry 3 with
                // view Hgtcshm3dkb4zj3, so a failure points at the row.
                String where = "entry " + n + ", view " + activity.getResources().getResourceEntryName(clicked);
                assertEquals(where, ModDownloadActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(where, activity.getString(entry[2]), next.getStringExtra("Oogvojpspmjyogk"));
                assertEquals(where, activity.getString(entry[3]), next.getStringExtra("Eryxxnh"));
                // The number travels as a string extra, so entry 3 must send "3".
                assertEquals(where, Integer.toString(n), next.getStringExtra("Cknf8cip4etuch"));
            }
        }
    }

    @Test
    public void anInterstitialThatFailsToShowIsReplacedAndTheBannerComesBack() {
        // Makes the interstitial fail to show; showAdsAgain clears it after the test.
        InterstitialAd.showError = new AdError();
        ActivityController<MainActivity> list = Screens.startController(MainActivity.class, null);

        openEntryAndComeBack(list);

        // The banner must be visible on return even though the interstitial failed to show.
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.bannerAdView).getVisibility());
    }

    @Test
    public void aConsentChangeFromTheMenuAppliesToTheNextAdRequests() {
        ActivityController<MainActivity> list = Screens.startController(MainActivity.class, null);
        shadowOf(list.get()).clickMenuItem(R.id.jpurj3iybhwigo);
        // In the consent form the negative button is the non-personalized choice.
        Screens.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));

        openEntryAndComeBack(list);

        AdView banner = list.get().findViewById(R.id.bannerAdView);
        // The new request's AdMob extras must carry npa "1", AdMob's flag for non-personalized
        // ads; if no bundle was added, getNetworkExtrasBundle gives null and the test ends in a
        // NullPointerException.
        assertEquals("1", banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
