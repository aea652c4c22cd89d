// Stand-in for Google Mobile Ads' listener: the stand-in ads never call it (no load, no failure, no close).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
