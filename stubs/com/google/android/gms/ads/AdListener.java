// Stand-in for Google Mobile Ads' AdListener: the callbacks the game overrides, doing nothing by
// default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() { }

    public void onAdClosed() { }

    public void onAdFailedToLoad(int errorCode) { }
}
