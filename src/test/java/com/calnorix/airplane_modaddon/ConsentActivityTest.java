/*
 * Checks the consent screen, which shows the ConsentForm dialog, stores the answer as a boolean in
 * its own preferences file and then starts MainActivity and finishes. The positive button stores
 * false under the key and the negative one stores true. After a non-personalized answer, a second
 * start shows no form and goes straight on.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    /**
     * Opens the same file the activity writes, through the application context.
     */
    private static SharedPreferences consentPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("eb0ulxeb6dphu", Context.MODE_PRIVATE);
    }

    private static ConsentActivity launch() {
        return Screens.start(ConsentActivity.class, null);
    }

    @Test
    public void personalizedChoiceIsStoredAsFalseAndOpensTheList() {
        ConsentActivity activity = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        Screens.click(form.getButton(DialogInterface.BUTTON_POSITIVE));

        // The default true means this fails if the key was never written, not only if it holds
        // true.
        assertFalse(consentPrefs().getBoolean("Jlrql6nxhszefp", true));
        Screens.assertOpened(MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nonPersonalizedChoiceIsStoredAsTrueAndSkipsTheFormNextTime() {
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        Screens.click(form.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(consentPrefs().getBoolean("Jlrql6nxhszefp", false));
        // Consumes the MainActivity intent of the first start, so assertOpened below reads the one
        // from the second start.
        Screens.nextStarted();

        ConsentActivity again = launch();

        // No new dialog was shown: the latest alert dialog is still the first start's form.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(consentPrefs().getBoolean("Jlrql6nxhszefp", false));
        Screens.assertOpened(MainActivity.class);
        assertTrue(again.isFinishing());
    }
}
