// Stand-in for Google's mobile ads SDK, which no registry here serves: the banner is a plain view,
// and every load succeeds. The listener is told on the main thread after loadAd returns, as the
// app sets it just after calling loadAd. Tests read the last request that it was given.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View, where Google's AdView is a ViewGroup, and loadAd here needs no ad size or unit ID,
 * which Google's requires.
 */
public class AdView extends View {
    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
