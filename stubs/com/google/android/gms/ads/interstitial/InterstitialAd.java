// Stand-in for Google's mobile ads SDK, which no registry here serves: every request is filled with
// a blank interstitial, as a test ad unit is, and a shown one is closed at once. A test may set
// showError to have shows fail with it instead, as the SDK reports an ad that cannot be shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    public static AdError showError;

    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Context, ad unit id and request are ignored; unlike the SDK, no load ever fails.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        // With no callback set, nothing happens here, unlike the SDK.
        if (fullScreenContentCallback != null && showError != null) {
            fullScreenContentCallback.onAdFailedToShowFullScreenContent(showError);
        } else if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
