// Stand-in for the Google Mobile Ads SDK, which no registry here serves: what an ad tells its owner.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
