/*
 * Drives the add-on detail screen through Screens: each test starts it with the intent for one
 * list entry, taps its views and reads the dialogs, toasts and started intents that follow. In the
 * rating tests the prompt is already showing right after the screen starts, so rate needs no tap
 * to open it. The two launch tests differ only in whether the package manager knows a launcher
 * activity in the package named by launch_package_name.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddonDetailActivityTest {

    /**
     * Starts the screen with the intent the list would send for entry n, with the main looper
     * already idled, so the asserted title and drawable depend on n.
     */
    private static AddonDetailActivity open(int n) {
        return Screens.start(AddonDetailActivity.class, Screens.entry(AddonDetailActivity.class, n));
    }

    /**
     * Works on whichever dialog was shown last, so it must run before anything else opens a
     * dialog; the positive button's click is posted, and Screens.click idles through it.
     */
    private static void rate(float stars) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.rating_bar)).setRating(stars);
        Screens.click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void launchWithoutTheGameSaysSoAndContinueOpensTheList() {
        AddonDetailActivity activity = open(7);
        Screens.assertShowsEntry(activity, R.id.title_text, R.id.addon_image, "uqmioifnlak720");

        Screens.click(activity.findViewById(R.id.launch_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Reads the dialog's standard message view, so the check holds whatever text the string
        // resource has.
        assertEquals(activity.getString(R.string.app_not_installed_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The continue button is looked up on the activity, not in the dialog, and its tap must
        // queue MainActivity as the next started intent.
        Screens.click(activity.findViewById(R.id.continue_button));
        Screens.assertOpened(MainActivity.class);
    }

    @Test
    public void launchWithTheGameInstalledStartsItInANewTask() {
        AddonDetailActivity activity = open(2);
        String game = activity.getString(R.string.launch_package_name);
        // Robolectric's package manager knows no other apps, so the game's package gets an
        // activity with a MAIN and LAUNCHER filter; the class name only has to be some activity in
        // that package.
        ComponentName gameActivity = new ComponentName(game, game + ".MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(gameActivity);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(gameActivity, launcher);

        Screens.click(activity.findViewById(R.id.launch_button));

        Intent started = Screens.nextStarted();
        assertEquals(game, started.getComponent().getPackageName());
        // Checked by masking, since the intent may carry other flags besides NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void ratingPromptOpensTheStoreForFourStarsAndShowsOnlyOnce() throws Exception {
        AddonDetailActivity activity = open(1);
        rate(4);
        Intent store = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());

        // Keeps the prompt just answered; if opening entry 1 again showed a new prompt, the latest
        // dialog would be another object and assertSame would fail.
        AlertDialog firstPrompt = (AlertDialog) ShadowDialog.getLatestDialog();
        open(1);
        assertSame(firstPrompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void ratingBelowFourStarsOnlyThanks() {
        AddonDetailActivity activity = open(1);
        rate(3);
        // Three stars must start nothing: the next started intent is null when none is queued.
        assertNull(Screens.nextStarted());
        assertEquals(activity.getString(R.string.rating_thanks), ShadowToast.getTextOfLatestToast());
    }
}
