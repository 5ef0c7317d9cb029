package com.calnorix.airplane_modaddon;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void startRunsToTheEndAndContinueOpensTheDetailScreen() throws Exception {
        LoadingActivity activity = Screens.start(LoadingActivity.class, Screens.entry(LoadingActivity.class, 5));
        assertEquals("Airplane Add-on 5", ((TextView) activity.findViewById(R.id.ejlzqk2)).getText().toString());
        assertEquals(activity.getResources().getIdentifier("uqmioifnlak510", "drawable", activity.getPackageName()),
                Screens.imageOf(activity, R.id.wvi377iip6gblzqt6));

        Screens.click(activity.findViewById(R.id.rdyennh));
        Screens.runUntilShown(activity.findViewById(R.id.Ufifupgh));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.Grtre6ffow)).getText().toString());
        assertEquals(activity.getString(R.string.zsnexwnrsg),
                ((TextView) activity.findViewById(R.id.xoxwcdl)).getText().toString());

        Screens.click(activity.findViewById(R.id.Ufifupgh));
        Screens.assertOpened(AddonDetailActivity.class, 5);
    }
}
