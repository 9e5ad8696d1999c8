// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial that loads at
// once, logs when it is shown, and is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once; the SDK calls onAdClosed when the user dismisses it.
     */
    public void show() {
        Log.i("Ads", "interstitial shown");
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
