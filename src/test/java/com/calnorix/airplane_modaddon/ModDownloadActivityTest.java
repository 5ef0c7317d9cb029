/*
 * Starts the download screen for entry 3, taps Conwh4kuuic7fudep, waits until Ufifupgh shows,
 * checks the final percent and message and compares the copied file byte for byte with the bundled
 * asset. Ufifupgh must then open the loading screen with entry 3's extras.
 */
package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ModDownloadActivityTest {

    /**
     * Reads the whole stream and closes it, for both streams compared below.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void downloadCopiesTheAssetAndContinueOpensTheLoadingScreen() throws Exception {
        ModDownloadActivity activity = Screens.start(ModDownloadActivity.class,
                Screens.entry(ModDownloadActivity.class, 3));
        Screens.assertShowsEntry(activity, R.id.ejlzqk2, R.id.wvi377iip6gblzqt6, "uqmioifnlak310");

        Screens.click(activity.findViewById(R.id.Conwh4kuuic7fudep));
        Screens.runUntilShown(activity.findViewById(R.id.Ufifupgh));

        assertEquals("100%", Screens.textOf(activity, R.id.Grtre6ffow));
        assertEquals(activity.getString(R.string.Btgrtj5ri2vi9g), Screens.textOf(activity, R.id.xoxwcdl));
        // The asset path is mods/3 followed by the string hvat8vcy3ud; the copy is in app-private
        // storage under entry 3's file name extra.
        assertArrayEquals(read(activity.getAssets().open("mods/3" + activity.getString(R.string.hvat8vcy3ud))),
                read(activity.openFileInput("airplane_addon_3.mcaddon")));

        Screens.click(activity.findViewById(R.id.Ufifupgh));
        Screens.assertOpened(LoadingActivity.class, 3);
    }
}
