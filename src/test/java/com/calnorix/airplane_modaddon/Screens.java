/*
 * Starts screens, taps views and reads results the same way for every test. Every action idles the
 * main looper afterwards, so work posted by a start, a tap or a dialog button has run before a
 * test looks. Started intents come from the application's queue one at a time, and each read
 * consumes one, so tests read them in the order they were started.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts screens as the app does and reads what they start next. */
final class Screens {

    private Screens() {
    }

    /** The intent that the previous screen sends for list entry N: title, file name and number. */
    static Intent entry(Class<? extends Activity> screen, int n) {
        // Entry 3 gives "Airplane Add-on 3", "airplane_addon_3.mcaddon" and "3", the number as a
        // string.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("Oogvojpspmjyogk", "Airplane Add-on " + n)
                .putExtra("Eryxxnh", "airplane_addon_" + n + ".mcaddon")
                .putExtra("Cknf8cip4etuch", Integer.toString(n));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Same as startController, keeping only the activity.
        return startController(screen, intent).get();
    }

    /** Starts a screen as start does, keeping its controller to pause and resume it later. */
    static <T extends Activity> ActivityController<T> startController(Class<T> screen, Intent intent) {
        // setup() brings the activity to resumed and visible; the idle then runs whatever it
        // posted while starting.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps a view and lets what the tap posted run, as a dialog's buttons post their clicks. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Gives null when nothing is queued, which tests assert to prove no screen was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Checks that the screen opened next is the given one, and gives its intent. */
    static Intent assertOpened(Class<? extends Activity> screen) {
        Intent next = nextStarted();
        // If nothing was started, next is null and this fails with a NullPointerException, not an
        // assertion message.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Checks that the screen opened next is the given one, with the three extras of entry N. */
    static void assertOpened(Class<? extends Activity> screen, int n) {
        Intent next = assertOpened(screen);
        // Builds what entry n's intent carries and compares the three extras key by key, naming
        // the key on failure.
        Intent expected = entry(screen, n);
        for (String key : new String[] {"Oogvojpspmjyogk", "Eryxxnh", "Cknf8cip4etuch"}) {
            assertEquals(key, expected.getStringExtra(key), next.getStringExtra(key));
        }
    }

    /** Lets the progress thread and its posted updates run until the view shows, for 10 s at most. */
    static void runUntilShown(View view) throws InterruptedException {
        // 1000 rounds of a 10 ms sleep make the 10 s limit; the sleep lets the background thread
        // advance, and the idle runs what it posted.
        for (int i = 0; i < 1000 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the limit ran out before the view showed.
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    static String textOf(Activity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    /** Checks that the screen shows the title it was sent and the named drawable. */
    static void assertShowsEntry(Activity activity, int titleViewId, int imageViewId, String drawable) {
        assertEquals(activity.getIntent().getStringExtra("Oogvojpspmjyogk"), textOf(activity, titleViewId));
        // Compares by the resource ID the drawable was created from; getIdentifier returns 0 for a
        // name that does not exist, so a wrong name fails against any real drawable.
        assertEquals(activity.getResources().getIdentifier(drawable, "drawable", activity.getPackageName()),
                shadowOf(((ImageView) activity.findViewById(imageViewId)).getDrawable()).getCreatedFromResId());
    }
}
