// Stand-in for Google's mobile ads SDK, which no registry here serves: the banner's listener.
package com.google.android.gms.ads;

/**
 * Has only the two load callbacks; Google's AdListener also has opened, clicked, closed and
 * impression ones.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
