/*
 * Starts the loading screen for entry 5, taps rdyennh, waits until Ufifupgh shows and checks the
 * final percent and message, then expects Ufifupgh to open the detail screen with entry 5's three
 * extras.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void startRunsToTheEndAndContinueOpensTheDetailScreen() throws Exception {
        LoadingActivity activity = Screens.start(LoadingActivity.class, Screens.entry(LoadingActivity.class, 5));
        Screens.assertShowsEntry(activity, R.id.ejlzqk2, R.id.wvi377iip6gblzqt6, "uqmioifnlak510");

        Screens.click(activity.findViewById(R.id.rdyennh));
        // The progress runs on another thread and posts to the main looper, so this waits and
        // idles instead of checking at once.
        Screens.runUntilShown(activity.findViewById(R.id.Ufifupgh));
        assertEquals("100%", Screens.textOf(activity, R.id.Grtre6ffow));
        assertEquals(activity.getString(R.string.zsnexwnrsg), Screens.textOf(activity, R.id.xoxwcdl));

        Screens.click(activity.findViewById(R.id.Ufifupgh));
        Screens.assertOpened(AddonDetailActivity.class, 5);
    }
}
